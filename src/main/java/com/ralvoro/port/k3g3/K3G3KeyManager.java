package com.ralvoro.port.k3g3;

import com.ralvoro.port.g6.X6KeyManager;

//K3、G3与G6的KeyManager相同
public class K3G3KeyManager extends X6KeyManager {
}
