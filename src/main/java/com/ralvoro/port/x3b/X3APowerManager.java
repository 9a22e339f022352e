package com.ralvoro.port.x3b;

//K3B与x3a的同名类相同
public class X3APowerManager extends com.ralvoro.port.x3a.X3APowerManager {
}
