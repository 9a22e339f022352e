package com.ralvoro.port.x3a;

import com.ralvoro.port.g6.X6LEDManager;

//G3A、K3A与G6的LEDManager相同
public class X3ALEDManager extends X6LEDManager {
}
