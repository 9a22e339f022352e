package com.ralvoro.util;

//同步锁对象，等待方与唤醒方共用
public class Lock {
}
