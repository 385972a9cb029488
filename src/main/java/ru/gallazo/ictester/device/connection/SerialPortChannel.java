/*
 * Wraps a jssc serial port as a DataChannel that reads and writes single bytes. open() must
 * succeed before reads or writes: it opens the port, sets 57600 baud 8N1, registers an RX listener
 * and drains any bytes already waiting, reporting progress 10, 15 and 25 along the way. Reads
 * block up to a timeout and turn jssc failures into DeviceException, which tryToReadAll uses as
 * its stop signal.
 */
package ru.gallazo.ictester.device.connection;

import jssc.SerialPort;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

import ru.gallazo.avrbootloader.ProgressListener;
import ru.gallazo.ictester.device.DeviceException;

public class SerialPortChannel extends DataChannel {

    /**
     * Default wait for readByte(); each drain step in tryToReadAll also waits this long.
     */
    private static final int TIMEOUT = 500; //ms
    private static final int DEFAULT_BAUDRATE = 57600;
    private final SerialPortEventListener serialPortEventListener = event -> {
        if (event.isRXCHAR()) {
            if (event.getEventValue() > 0) {
            }
        }
    };

    private SerialPort serialPort;

    public SerialPortChannel(String portName) {
        serialPort = new SerialPort(portName);
    }

    @Override
    public boolean open(ProgressListener progressListener) {
        try {
            if (!serialPort.openPort()) {
                close();
                System.out.println("openPort() error");
                return false;
            }
            if (progressListener != null) progressListener.onProgress(10);

            if (!serialPort.setParams(DEFAULT_BAUDRATE, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE)) {
                System.out.println("setParams() error");
                close();
                return false;
            }
            if (progressListener != null) progressListener.onProgress(15);

            serialPort.addEventListener(serialPortEventListener, SerialPort.MASK_RXCHAR);

            // if garbage data available...
            tryToReadAll();

            if (progressListener != null) progressListener.onProgress(25);

            return true;
        } catch (SerialPortException e) {
            e.printStackTrace();
            close();
            return false;
        }
    }

    /**
     * Reads until the first DeviceException, so it returns only after a 500 ms wait with no byte
     * or after a read error. For example, 3 stale bytes give a return of 3, about 500 ms after the
     * last one arrives.
     */
    public int tryToReadAll() {
        int readCnt = 0;
        try {
            while (true) {
                int b = readByte();
                System.out.println("tryToReadAll > " + b);
                readCnt++;
            }
        } catch (DeviceException e) {
            // read timed out: nothing more pending
        }
        System.out.println("tryToReadAll found " + readCnt + " bytes");
        return readCnt;
    }

    @Override
    public void writeByte(int v) throws DeviceException {
        try {
            serialPort.writeInt(v);
        } catch (SerialPortException e) {
            throw new DeviceException("Serial write error", e);
        }
    }

    @Override
    public int readByte() throws DeviceException {
        return readByte(TIMEOUT);
    }

    @Override
    public void close() {
        if (serialPort == null) return;
        try {
            if (serialPort.isOpened()) {
                serialPort.closePort();
            }
        } catch (SerialPortException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int readByte(int timeout) throws DeviceException {
        try {
            // Requests exactly one byte; a timeout and other port errors map to separate
            // DeviceException messages, and only the timeout message names the port.
            return serialPort.readIntArray(1, timeout)[0];
        } catch (SerialPortTimeoutException e) {
            throw new DeviceException("Serial port timeout on read, " + serialPort.getPortName(), e);
        } catch (SerialPortException e) {
            throw new DeviceException("Serial port read error", e);
        }
    }
}
