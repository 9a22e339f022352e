package com.ralvoro.port.x3a;

import com.ralvoro.port.g6.X6KeyManager;

//G3A、K3A与G6的KeyManager相同
public class X3AKeyManager extends X6KeyManager {
}
