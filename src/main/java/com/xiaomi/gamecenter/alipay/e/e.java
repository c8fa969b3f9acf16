/*
 * Encodes bytes to Base64 text and decodes it back, using the standard alphabet and "=" padding.
 * The encoder puts a space after every fifteen 4-character groups, and the decoder skips
 * characters at or below space between groups, so its own output decodes again.
 */
package com.xiaomi.gamecenter.alipay.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class e {
	private static final char[] a = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Maps a Base64 character to its 6-bit value: A–Z 0–25, a–z 26–51, 0–9 52–61, + 62, / 63. "="
	 * gives 0 so padding adds no bits, and any other character throws.
	 */
	private static int a(char c)
	{
	    if ((c >= 'A') && (c <= 'Z')) {
	      return c - 'A';
	    }
	    if ((c >= 'a') && (c <= 'z')) {
	      return c - 'a' + 26;
	    }
	    if ((c >= '0') && (c <= '9')) {
	      return c - '0' + 52;
	    }
	    switch (c)
	    {
	    case '+': 
	      return 62;
	    case '/': 
	      return 63;
	    case '=': 
	      return 0;
	    }
	    throw new RuntimeException("unexpected code: " + c);
	}
	
	/* 每60个字符插入一个空格 */
	public static String a(byte[] data)
	{
	    int j = data.length;
	    StringBuffer buffer = new StringBuffer(3 * data.length / 2);
	    int groups = 0;
	    int n = 0;
	    int i = 0;
	    while (n <= j - 3)
	    {
	      int b0 = data[n] & 0xFF;
	      int b1 = data[(n + 1)] & 0xFF;
	      int b2 = data[(n + 2)] & 0xFF;
	      int triple = b0 << 16 | b1 << 8 | b2;
	      buffer.append(a[(triple >> 18 & 0x3F)]);
	      buffer.append(a[(triple >> 12 & 0x3F)]);
	      buffer.append(a[(triple >> 6 & 0x3F)]);
	      buffer.append(a[(triple & 0x3F)]);
	      n += 3;
	      // groups counts the groups finished before this one, so the space follows the 15th
	      // group; 45 input bytes yield 60 characters plus a trailing space.
	      if (groups++ >= 14)
	        {
	          buffer.append(" ");
	          groups = 0;
	        }
	    }
	    // Two leftover bytes give three characters and one "=", e.g. "Ma" (0x4D 0x61) gives
	    // "TWE="; one leftover byte gives two characters and "==".
	    if (n == j - 2)
	    {
	      i = (data[n] & 0xFF) << 16 | (data[(n + 1)] & 0xFF) << 8;
	      buffer.append(a[(i >> 18 & 0x3F)]);
	      buffer.append(a[(i >> 12 & 0x3F)]);
	      buffer.append(a[(i >> 6 & 0x3F)]);
	      buffer.append("=");
	    }
	    else if (n == j - 1)
	    {
	      i = (data[n] & 0xFF) << 16;
	      buffer.append(a[(i >> 18 & 0x3F)]);
	      buffer.append(a[(i >> 12 & 0x3F)]);
	      buffer.append("==");
	    }
	    return buffer.toString();
	 }

	  private static void a(String text, OutputStream out)
	    throws IOException
	  {
	    int i = text.length();
	    int j = 0;
	    while (j < i)
	    {
	      int k = text.charAt(j);
	      // Whitespace is skipped only at group boundaries. A space inside a group reaches a(char)
	      // and throws, and input whose length after skipping is not a multiple of four throws
	      // StringIndexOutOfBoundsException.
	      if (k <= ' ') {
	        j++;
	      } else {
	        k = (a(text.charAt(j)) << 18) + (a(text.charAt(j + 1)) << 12) + (a(text.charAt(j + 2)) << 6);
	        k += a(text.charAt(j + 3));
	        out.write(k >> 16 & 0xFF);
	        if (text.charAt(j + 2) == '=') {
	          return;
	        }
	        out.write(k >> 8 & 0xFF);
	        if (text.charAt(j + 3) == '=') {
	          return;
	        }
	        out.write(k & 0xFF);
	        j += 4;
	      }
	    }
	  }

	  public static byte[] a(String text)
	  {
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    try
	    {
	      a(text, stream);
	    }
	    catch (IOException e1)
	    {
	      throw new RuntimeException();
	    }
	    byte[] bytes = stream.toByteArray();
	    try
	    {
	      stream.close();
	    }
	    catch (IOException e1)
	    {
	      System.err.println("Error while decoding BASE64: " + e1.toString());
	    }
	    return bytes;
	  }
}
