/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz on a background thread and hands each
 * chunk, with the engine handle, to a native algorithm call. get keeps one instance at a time,
 * tied to an engine handle. startDetect creates the recorder if needed and starts one reader
 * thread. stopDetect clears the volatile recording flag and joins that thread, then stops and
 * releases the recorder. The recording flag is the state shared between the caller's thread and
 * the reader.
 */
package com.aliyun.android.libqueen;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.aliyun.android.libqueen.node.BaseHandle;

public class AudioProcessor extends BaseHandle  {
    private static AudioProcessor instance;

    private int sampleRate = 44100;
    private AudioRecord audioRecord;
    private int bufferSize;
    private Thread recordThread;
    private volatile boolean recording;
    private AudioProcessor(long engineHandle){
        this.mEngineHandle = engineHandle;
    }

    /**
     * Runs on recordThread and reads fixed-size chunks until recording is cleared or the recorder
     * leaves the recording state. Each chunk is passed to the native call with channel count 1.
     */
    private class RecordingTask implements Runnable {

        @Override
        public void run() {
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];

            while (recording && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int bytesRead = audioRecord.read(buffer, 0, bufferSize);
                // bytesRead is passed on as is; AudioRecord.read returns a negative error code on
                // failure.
                processAudioData(buffer,bytesRead,sampleRate,1);
            }
        }
    }

    /**
     * interrupt audio thread
     */
    private void interruptRecordThread() {
        try {
            recording = false;
            // interrupt is tried only while the thread is RUNNABLE; clearing recording above is
            // what ends the loop.
            if (null != recordThread && Thread.State.RUNNABLE == recordThread.getState()) {
                try {
                    recordThread.interrupt();
                } catch (Exception e) {
                    recordThread = null;
                }
            }
            // The reader leaves its loop before the recorder is stopped and released under it.
            if (null != recordThread) {
                recordThread.join();
            }
            recordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recordThread = null;
        }
    }
    private void createAudioRecord() {

        // 0.02 × 44100 = 882 bytes, used both as the recorder buffer and as the read size; at
        // 16-bit mono that is 441 samples, or 10 ms of audio.
        bufferSize = (int) (sampleRate * 0.02f);
        audioRecord = new AudioRecord(AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
    }
    /**
     * start
     */
    private void startCapture() {
        recording = true;
        // A recorder is rebuilt when it is absent, as after stopCapture, or when it failed to
        // initialize; a reader thread that still exists is not started a second time.
        if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            createAudioRecord();
        }
        if (recordThread == null) {
            recordThread = new Thread(new AudioProcessor.RecordingTask());
            recordThread.start();
        }
    }
    /**
     * A single shared instance is keyed by the engine handle. Asking with a different handle
     * stops the cached instance's detection and replaces it with a new one.
     */
    public static AudioProcessor get(long engineHandle){
        if(instance == null || instance.mEngineHandle != engineHandle) {
            if (instance != null) {
                instance.stopDetect();
            }
            instance = new AudioProcessor(engineHandle);
        }
        return instance;
    }
    /**
     * Clearing the flag ends the read loop, and the reader thread is joined. After release,
     * audioRecord is nulled so the next startCapture creates a fresh recorder.
     */
    private void stopCapture() {
        recording = false;
        interruptRecordThread();
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            if (null != audioRecord) {
                audioRecord.release();
            }
            audioRecord = null;
        }
    }

    private native void nUpdateInputDataAndRunAlg(long engine,byte[] data,int length,int sampleRate,int channelCount);

    public void processAudioData(byte[] data,int length,int sampleRate,int channelCount){
        nUpdateInputDataAndRunAlg(this.mEngineHandle,data, length,sampleRate,channelCount);
    }


    public void startDetect(){
        startCapture();
    }


    public void stopDetect(){
        stopCapture();
    }

}
