package com.ralvoro.port.x3a;

import com.ralvoro.port.g6.X6LinkManager;

//G3A、K3A与G6的LinkManager相同
public class X3ALinkManager extends X6LinkManager {
}
