/*
 * Sends each decimal value after the port name through a serial channel and prints the byte read
 * back for it, exiting with status 1 if the port won't open.
 */
import ru.gallazo.ictester.device.connection.DataChannel;
import ru.gallazo.ictester.device.connection.SerialPortChannel;

/**
 * Opens PORT, writes each BYTE given, reads one byte back for each, and closes the port.
 */
public class Loopback {

    public static void main(String[] args) throws Exception {
        DataChannel channel = new SerialPortChannel(args[0]);
        if (!channel.open(progress -> System.out.println("progress " + progress + "%"))) {
            System.out.println("Could not open port " + args[0]);
            System.exit(1);
        }
        for (int i = 1; i < args.length; i++) {
            // A non-numeric argument throws NumberFormatException here, before anything is sent
            // for it.
            int sent = Integer.parseInt(args[i]);
            channel.writeByte(sent);
            System.out.println("sent " + sent + ", got back " + channel.readByte());
        }
        channel.close();
    }
}
