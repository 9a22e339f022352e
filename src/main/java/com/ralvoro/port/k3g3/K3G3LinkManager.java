package com.ralvoro.port.k3g3;

import com.ralvoro.port.g6.X6LinkManager;

//K3、G3与G6的LinkManager相同
public class K3G3LinkManager extends X6LinkManager {
}
