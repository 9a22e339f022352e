package com.ralvoro.port.k3g3;

import com.ralvoro.port.g6.X6PowerManager;

//K3、G3与G6的PowerManager相同
public class K3G3PowerManager extends X6PowerManager {
}
