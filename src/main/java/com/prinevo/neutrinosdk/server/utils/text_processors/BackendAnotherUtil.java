/*
 * Encrypts and decrypts byte arrays with a 16-byte key by running 32 rounds of add, shift and XOR
 * mixing over pairs of 32-bit words. encrypt puts the plaintext length in word 0, packs the bytes
 * into the words after it and mixes each pair after word 0. decrypt reverses the rounds and uses
 * word 0 to drop the padding. Word 0 is never mixed, so the length stays readable in the output.
 */
package com.prinevo.neutrinosdk.server.utils.text_processors;

public class BackendAnotherUtil {
    private int[] roundKeys;

    public BackendAnotherUtil(byte[] key) {
        this.roundKeys = new int[4];
        if (key == null) {
            throw new RuntimeException("Invalid key: Key was null");
        }
        if (key.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }

        // Only the first 16 key bytes are read, each four becoming one word with the low byte
        // first: bytes 01 02 03 04 give 0x04030201.
        int currentPos = 0;
        for (int i = 0; i < 4; ++i) {
            int b1 = key[currentPos++] & 0xff;
            int b2 = key[currentPos++] & 0xff;
            int b3 = key[currentPos++] & 0xff;
            int b4 = key[currentPos++] & 0xff;
            roundKeys[i] = b1 | b2 << 8 | b3 << 16 | b4 << 24;
        }
    }

    /**
     * 加密
     *
     * @param plain 明文
     * @return 密文
     */
    public byte[] encrypt(byte[] plain) {
        // Example: 10 bytes give n = 2, a buffer of 5 words (the length plus two pairs) and 20
        // output bytes. Empty input gives a single word and 4 bytes.
        int n = (plain.length / 8) + (plain.length % 8 == 0 ? 0 : 1);
        int[] buffer = new int[2 * n + 1];
        buffer[0] = plain.length;
        packBytes(plain, buffer, 1);
        encipherBlocks(buffer);
        return unpackBytes(buffer, 0, buffer.length * 4);
    }

    /**
     * 解密
     *
     * @param crypt 密文
     * @return 明文
     */
    public byte[] decrypt(byte[] crypt) {
        // These checks run only when assertions are enabled; the input should be 4 bytes times an
        // odd number of words, as encrypt produces.
        assert (crypt.length % 4 == 0);
        assert ((crypt.length / 4) % 2 == 1);

        int[] buffer = new int[crypt.length / 4];
        packBytes(crypt, buffer, 0);
        decipherBlocks(buffer);
        // Word 0 was never mixed, so it still holds the original length, which trims the zero
        // padding.
        return unpackBytes(buffer, 1, buffer[0]);
    }

    void encipherBlocks(int[] buffer) {
        assert (buffer.length % 2 == 1);
        int i = 1;
        while (i < buffer.length) {
            int n = 32;
            int y = buffer[i];
            int z = buffer[i + 1];
            int sum = 0;
            int delta = 0x9e3779b9;
            while (n-- > 0) {
                sum += delta;
                y += (((z << 4) + roundKeys[0]) ^ z) + ((z >>> 5) ^ sum) + roundKeys[1];
                z += (((y << 4) + roundKeys[2]) ^ y) + ((y >>> 5) ^ sum) + roundKeys[3];
            }
            buffer[i] = y;
            buffer[i + 1] = z;
            i += 2;
        }
    }

    void decipherBlocks(int[] buffer) {
        assert (buffer.length % 2 == 1);

        int i = 1;
        while (i < buffer.length) {
            int n = 32;
            int y = buffer[i];
            int z = buffer[i + 1];
            int delta = 0x9e3779b9;
            // sum starts at 32 times delta, the value encipherBlocks reaches after its 32 rounds,
            // and steps back each round so the half-steps are undone in reverse order.
            int sum = delta << 5;
            while (n-- > 0) {
                z -= (((y << 4) + roundKeys[2]) ^ y) + ((y >>> 5) ^ sum) + roundKeys[3];
                y -= (((z << 4) + roundKeys[0]) ^ z) + ((z >>> 5) ^ sum) + roundKeys[1];
                sum -= delta;
            }

            buffer[i] = y;
            buffer[i + 1] = z;
            i += 2;
        }
    }

    /**
     * Packs big-endian: the first byte goes into the top 8 bits, so bytes AB CD give 0xABCD0000,
     * and a short final word is zero in its low bits.
     */
    void packBytes(byte[] src, int[] dest, int index) {
        assert (index + (src.length / 4) <= dest.length);
        dest[index] = 0;
        for (int i = 0, shift = 24; i < src.length; ++i) {
            dest[index] |= (src[i] & 0xff) << shift;
            if (shift == 0) {
                ++index;
                if (index < dest.length) {
                    dest[index] = 0;
                }
                shift = 24;
            } else {
                shift -= 8;
            }
        }
    }

    byte[] unpackBytes(int[] src, int index, int count) {
        assert (count <= (src.length - index) * 4);
        byte[] dest = new byte[count];
        for (int i = 0, shift = 0; i < count; i++) {
            dest[i] = (byte) (src[index] >> (24 - shift * 8) & 0xff);
            ++shift;
            if (shift == 4) {
                shift = 0;
                ++index;
            }
        }
        return dest;
    }
}
