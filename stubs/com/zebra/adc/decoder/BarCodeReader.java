package com.zebra.adc.decoder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Device stand-in (not on the device): the 2D scan engine and its SDK, which only the terminal
 * has. The parameters set are kept. A barcode put in view is handed to the decode callback from
 * the engine's own thread once decoding starts.
 */
public class BarCodeReader {
    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface ErrorCallback {
        void onError(int error, BarCodeReader reader);
    }

    // device side
    public static final Map<Integer, Integer> parameters = new HashMap<>(); // number -> value
    public static volatile boolean decoding = false;
    private static volatile int symbologyInView = 0;
    private static volatile byte[] barcodeInView = null;

    // device side: the barcode in front of the engine, null for none
    public static void putInView(int symbology, byte[] data) {
        symbologyInView = symbology;
        barcodeInView = data;
    }

    private DecodeCallback decodeCallback = null;
    private ErrorCallback errorCallback = null;

    /**
     * Context is dropped here and cameraId is ignored below, so every call gives a new reader; the
     * Zebra SDK opens the scanner that the camera id names.
     */
    public static BarCodeReader open(int cameraId, Context context) {
        return open(cameraId);
    }

    public static BarCodeReader open(int cameraId) {
        return new BarCodeReader();
    }

    public void setParameter(int number, int value) {
        parameters.put(number, value);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void startDecode() {
        decoding = true;
        int symbology = symbologyInView;
        byte[] data = barcodeInView;
        DecodeCallback callback = decodeCallback;
        if (data != null && callback != null)
            new Thread(() -> callback.onDecodeComplete(symbology, data.length, data, this)).start();
    }

    public void stopDecode() {
        decoding = false;
    }

    public void release() {
        decoding = false;
        decodeCallback = null;
        errorCallback = null;
    }
}
