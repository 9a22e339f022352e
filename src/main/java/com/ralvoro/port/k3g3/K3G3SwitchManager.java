package com.ralvoro.port.k3g3;

import com.ralvoro.port.g6.X6SwitchManager;

//K3、G3与G6的SwitchManager相同
public class K3G3SwitchManager extends X6SwitchManager {
}
