package com.ralvoro.port.k3g3;

import com.ralvoro.port.g6.X6LEDManager;

//K3、G3与G6的LEDManager相同
public class K3G3LEDManager extends X6LEDManager {
}
