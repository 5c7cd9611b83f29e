package at.privatra.sdk.bluetooth;

public enum BCBluetoothPayloadUtil$MessageID {
    CRYPTO_REQUEST((byte)0x70),
    CRYPTO_RESPONSE((byte)0x71),
    BARCODE_TRANSFER((byte)0x72),
    VEND_RESPONSE((byte)0x73),
    ERROR((byte)0x74),
    DISCONNECT((byte)0x65);

    BCBluetoothPayloadUtil$MessageID(byte messageId)
    {
        this.messageId = messageId;
    }

    public byte messageId;

    public byte getMessageId() {
        return messageId;
    }

    public static BCBluetoothPayloadUtil$MessageID fromId(byte messageId)
    {
        for (BCBluetoothPayloadUtil$MessageID id : BCBluetoothPayloadUtil$MessageID.values())
        {
            if (id.getMessageId() == messageId)
            {
                return id;
            }
        }

        return null;
    }
}
