package com.ralvoro.port.g6;

/**
 * Device stand-in (not on the device): the G6 reaches the same MCU as the x3a family; its calls go
 * to the one x3a MCUHub.
 */
public class MCUHub extends com.ralvoro.port.x3a.MCUHub {
}
