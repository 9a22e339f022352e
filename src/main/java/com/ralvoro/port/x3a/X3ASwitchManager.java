package com.ralvoro.port.x3a;

import com.ralvoro.port.g6.X6SwitchManager;

//G3A、K3A与G6的SwitchManager相同
public class X3ASwitchManager extends X6SwitchManager {
}
