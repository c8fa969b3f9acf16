/*
 * Checks that both codecs named e match java.util.Base64's padded output, put a space after each
 * 60 characters, skip those spaces when decoding, and reject characters outside the alphabet.
 */
package com.xiaomi.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

public class Base64CodecsTest {
    private static final List<Function<byte[], String>> ENCODERS =
            List.of(com.xiaomi.gamecenter.alipay.e.e::a, com.xiaomi.gamecenter.wxwap.e.e::a);
    private static final List<Function<String, byte[]>> DECODERS =
            List.of(com.xiaomi.gamecenter.alipay.e.e::a, com.xiaomi.gamecenter.wxwap.e.e::a);

    @Test
    public void bytesOfEachLengthModuloThreeRoundTrip() {
        for (int codec = 0; codec < 2; codec++) {
            // Lengths 30, 31 and 32 leave remainders 0, 1 and 2 mod 3, giving no padding, == and =
            // respectively. The output is at most 44 characters, under the 60 that would add a
            // space.
            for (int length = 30; length < 33; length++) {
                byte[] data = new byte[length];
                new Random(length).nextBytes(data);
                String text = ENCODERS.get(codec).apply(data);
                assertEquals(Base64.getEncoder().encodeToString(data), text);
                assertArrayEquals(data, DECODERS.get(codec).apply(text));
            }
        }
    }

    @Test
    public void spaceAfterEachSixtyCharactersIsSkippedWhenDecoding() {
        byte[] data = new byte[100];
        new Random(100).nextBytes(data);
        String plain = Base64.getEncoder().encodeToString(data);
        // 100 bytes make 34 groups, which is 136 characters ending in ==. So spaces follow
        // characters 60 and 120, and the last 16 characters stand alone.
        String spaced = plain.substring(0, 60) + " " + plain.substring(60, 120) + " " + plain.substring(120);
        for (int codec = 0; codec < 2; codec++) {
            assertEquals(spaced, ENCODERS.get(codec).apply(data));
            assertArrayEquals(data, DECODERS.get(codec).apply(spaced));
        }
    }

    @Test
    public void unexpectedCharacterThrows() {
        for (Function<String, byte[]> decoder : DECODERS) {
            // * is not a Base64 character; any RuntimeException subclass passes.
            assertThrows(RuntimeException.class, () -> decoder.apply("QU*D"));
        }
    }
}
