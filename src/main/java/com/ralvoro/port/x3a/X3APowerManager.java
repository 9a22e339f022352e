package com.ralvoro.port.x3a;

import com.ralvoro.port.g6.X6PowerManager;

//G3A、K3A与G6的PowerManager相同
public class X3APowerManager extends X6PowerManager {
}
