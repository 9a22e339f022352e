/*
 * OutputTag is called from BaseConnect's process thread, not from the caller's thread.
 */
package com.ralvoro.pda.rfid;

//调用方的监听接口，读写器上传的每个标签都交给它
public interface IAsynchronousMessage
{
    void OutputTag(EPCModel tag);
}
