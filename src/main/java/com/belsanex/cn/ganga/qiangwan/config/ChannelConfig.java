/*
 * Builds a single ChannelConfig on first use from a bundled resource. The bytes are read whole,
 * passed through IBH.decodeXorVB1 with 7 and checked against a fixed 32-bit verify code. Eight
 * strings are then read, in a fixed order, into the public fields. The same instance holds the
 * current RoleInfo, which ExtendImpl replaces and which ChargerImpl and ExiterImpl read.
 */
package com.belsanex.cn.ganga.qiangwan.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

public class ChannelConfig {
    public String partnerId;
    public String gameId;
    public String serverKey;
    public String appName;
    public String appSecret;
    public String channelKey;
    public String trackingKey;
	public String aid;

	/**
	 * Holds the RoleInfo defaults until ExtendImpl stores role data.
	 */
	public RoleInfo roleInfo = new RoleInfo();

    private static ChannelConfig instance;

    public static ChannelConfig getInstance() {
        if (instance == null) {
            try {
                // The instance is assigned before parsing, so if a read throws, the catch leaves
                // it with the fields read so far and the rest null. Later calls return that
                // instance without reading the resource again.
                instance = new ChannelConfig();
                IPW bytes = readConfigBytes();
                IPR reader = new IPR(IBH.decodeXorVB1(bytes.toByteArray(), 7));

                final int VERIFY_CODE = 0x89090901;
                // The first 32-bit value must equal the code; any other value throws into the
                // catch below.
                if (reader.readI32() != VERIFY_CODE) {
                    throw new Exception();
                }

                // The field order below must match the order in which the strings sit in the
                // resource, and every read passes the same argument, 2.
                final int I16LEN = 2;
                instance.partnerId = reader.readUTF8AsStringWithLength(I16LEN);
                instance.gameId = reader.readUTF8AsStringWithLength(I16LEN);
                instance.serverKey = reader.readUTF8AsStringWithLength(I16LEN);
                instance.appName = reader.readUTF8AsStringWithLength(I16LEN);
                instance.appSecret = reader.readUTF8AsStringWithLength(I16LEN);
                instance.channelKey = reader.readUTF8AsStringWithLength(I16LEN);
                instance.trackingKey = reader.readUTF8AsStringWithLength(I16LEN);
				instance.aid =reader.readUTF8AsStringWithLength(I16LEN);
            } catch (Throwable e) {
                // Any failure, a missing resource included, is only logged, and the method still
                // returns the instance.
                new Exception("don't find the necessary configuration file").printStackTrace();
            }
        }

        return instance;
    }

    /**
     * Reads the whole resource into an IPW in 1024-byte chunks and returns null if opening or
     * reading throws. The resource path is IR.Base() followed by the name held in
     * ResourceNames.dataFileName.
     */
    private static IPW readConfigBytes() {
        InputStream is = null;
        try {
            is = ChannelConfig.class.getResourceAsStream(IR.Base() + new String(ResourceNames.dataFileName));
            IPW pw = new IPW();

            final int UNIT_LEN = 1024;
            byte[] bytes = new byte[UNIT_LEN];
            while (true) {
                int count = is.read(bytes, 0, UNIT_LEN);
                // read returns -1 at end of stream; a count of 0 writes nothing and the loop goes
                // on.
                if (count < 0) {
                    break;
                }

                pw.write(bytes, 0, count);
            }

            return pw;
        } catch (Throwable e) {
            return null;
        } finally {
            // The stream is closed whether reading succeeded or not, and errors from close are
            // ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable e) {
            }
        }
    }
}
