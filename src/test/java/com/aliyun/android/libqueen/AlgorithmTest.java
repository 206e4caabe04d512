/*
 * Robolectric tests for Algorithm callbacks and AudioProcessor's lifecycle with no native library
 * present. An UnsatisfiedLinkError shows that a call passed the Java-side checks and reached
 * native code. Processors are cached per engine handle; startDetect spawns a capture thread,
 * stopDetect waits for that thread's current read to finish, and asking for a processor for a new
 * handle stops the old one's detection.
 */
package com.aliyun.android.libqueen;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlgorithmTest {

    @Test
    public void callbacksNeedAnEngineHandleThenTheNativeLibrary() {
        // Handle 0 is refused before any native call, with IllegalStateException for both register
        // and unregister.
        Algorithm invalid = new Algorithm(0L, "face", 0);
        assertThrows(IllegalStateException.class, () -> invalid.registerAlgCallBack((key, object) -> 0));
        assertThrows(IllegalStateException.class, invalid::unRegisterAlgCallBack);
        // A nonzero handle passes that check, so the same calls run into the missing native
        // methods.
        Algorithm algorithm = new Algorithm(7L, "face", 0);
        // setAlgInfo does not reach native code here, since the test would fail if it threw.
        algorithm.setAlgInfo("enableAudioDetect=1");
        assertThrows(UnsatisfiedLinkError.class, () -> algorithm.registerAlgCallBack((key, object) -> 0));
        assertThrows(UnsatisfiedLinkError.class, algorithm::unRegisterAlgCallBack);
    }

    @Test
    public void oneProcessorPerEngineAndItsCaptureThreadReachesTheNativeCall() throws Exception {
        AudioProcessor processor = AudioProcessor.get(7L);
        // The same handle returns the cached processor; a different handle returns a distinct one.
        assertSame(processor, AudioProcessor.get(7L));
        assertNotSame(processor, AudioProcessor.get(8L));

        LinkedBlockingQueue<Throwable> errors = new LinkedBlockingQueue<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The native failure happens on the capture thread, not the test thread, so a default
        // handler collects it into the queue.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
        try {
            processor = AudioProcessor.get(7L);
            processor.startDetect();
            // Waits up to 10 seconds for the capture thread to hit the missing native call.
            assertTrue(errors.poll(10, TimeUnit.SECONDS) instanceof UnsatisfiedLinkError);
            processor.stopDetect();
            // Stopping lets the next start build a new recorder and thread.
            processor.startDetect();
            assertTrue(errors.poll(10, TimeUnit.SECONDS) instanceof UnsatisfiedLinkError);
            processor.stopDetect();
        } finally {
            // Restores the previous handler so later tests see the usual crash handling.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * The shadow source blocks the first read until the test releases it, showing that stopDetect
     * joins the reader rather than returning early.
     */
    @Test
    public void stopWaitsForTheReaderAndANewEngineStopsTheOldDetection() throws Exception {
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch read = new CountDownLatch(1);
        // This fake source holds the capture thread inside its first AudioRecord read until the
        // read latch opens.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Tells the test the capture thread is now inside a read.
                reading.countDown();
                try {
                    read.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reports a full buffer so the reader carries on normally once released.
                return size;
            }
        });
        AudioProcessor processor = AudioProcessor.get(9L);
        processor.startDetect();
        assertTrue(reading.await(10, TimeUnit.SECONDS));
        // stopDetect runs on its own thread so the test can observe it blocking.
        Thread stop = new Thread(processor::stopDetect);
        stop.start();
        stop.join(300);
        // After 300 ms stopDetect is still running, showing it waits for the read in progress.
        assertTrue(stop.isAlive());
        // Releasing the read lets the capture thread finish and stopDetect return within the 10
        // second join.
        read.countDown();
        stop.join(10000);
        assertFalse(stop.isAlive());

        // The latch is already open, so this second start's reads return at once.
        processor.startDetect();
        // Creating a processor for another handle must stop this processor's detection.
        AudioProcessor.get(10L);
        Field recorder = AudioProcessor.class.getDeclaredField("audioRecord");
        recorder.setAccessible(true);
        // A null audioRecord afterwards shows the old recorder was released.
        assertNull(recorder.get(processor));
    }
}
