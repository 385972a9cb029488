/*
 * JUnit tests for SerialPortChannel on the port at target/ttyIC, which must echo each byte
 * written. makeChannel gives every test a fresh channel and closeChannel closes it afterwards, so
 * no open port carries over between tests.
 */
package ru.gallazo.ictester.device.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.gallazo.ictester.device.DeviceException;

/**
 * Runs each job against the loopback stand-in at target/ttyIC (see stubs/loopback-port).
 */
public class SerialPortChannelTest {

    private final List<Integer> progress = new ArrayList<>();
    private SerialPortChannel channel;

    @Before
    public void makeChannel() {
        channel = new SerialPortChannel("target/ttyIC");
    }

    @After
    public void closeChannel() {
        channel.close();
    }

    @Test
    public void openReportsProgress() {
        assertTrue(channel.open(progress::add));
        // Any extra, missing or reordered progress callback fails this.
        assertEquals(Arrays.asList(10, 15, 25), progress);
    }

    @Test
    public void bytesWrittenComeBackInOrder() throws DeviceException {
        assertTrue(channel.open(null));
        // 128 and 255 check that readByte returns unsigned values from 0 to 255, so 128 must not
        // come back as -128.
        int[] sent = {0, 85, 128, 255};
        for (int v : sent) channel.writeByte(v);
        int[] received = new int[sent.length];
        for (int i = 0; i < sent.length; i++) received[i] = channel.readByte();
        assertArrayEquals(sent, received);
    }

    @Test(expected = DeviceException.class)
    public void readWithNothingPendingTimesOut() throws DeviceException {
        assertTrue(channel.open(null));
        // Nothing is pending, so only the timeout can end this read, and it must throw.
        channel.readByte(100);
    }

    @Test
    public void tryToReadAllDiscardsPendingInput() throws DeviceException {
        assertTrue(channel.open(null));
        for (int v = 1; v <= 3; v++) channel.writeByte(v);
        assertEquals(3, channel.tryToReadAll());
        // tryToReadAll returns how many bytes it drained, so a second call finds none.
        assertEquals(0, channel.tryToReadAll());
    }

    @Test(expected = DeviceException.class)
    public void badPortFailsCleanly() throws DeviceException {
        channel = new SerialPortChannel("target/no-such-port");
        assertFalse(channel.open(progress::add));
        assertTrue(progress.isEmpty());
        channel.close();
        // Writing after a failed open and a close must throw DeviceException rather than an
        // unchecked error.
        channel.writeByte(1);
    }
}
