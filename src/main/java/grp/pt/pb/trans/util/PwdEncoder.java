/*
 * Turns the first six characters of a string into a four-character code over the 62-character
 * alphabet in Pass. Each character maps to a digit from 1 to 9 by its position in Pass, the six
 * digits form a decimal number, and that number is written as four base-62 digits.
 */
package grp.pt.pb.trans.util;

public class PwdEncoder {

	public PwdEncoder() {

	}

	public static String encode(String in) {
		int Seq[] = new int[4];
		int Base_Tmp[] = new int[6];
		int Base_Int[] = new int[10];
		int Num_Char = 62, Num_Int = 10, Counts = 0;
		int Num_Passwd = 6, Multiply_Base = 100000;
		String Pass = "0246897531abcdefghijklmzyxwvutsrqponMLKJIHGFEDCBANOPQRSTUVWXYZ";
		for (int i = 0; i < 4; i++) {
			Seq[i] = 0;
		}
		int j;
		for (j = 0; j < Num_Int; j++)
			Base_Int[j] = j;
		for (int m = 0; m < Num_Passwd; m++) {
			// Input shorter than six characters throws StringIndexOutOfBoundsException; a
			// character not found in Pass leaves n at 62, giving the digit 3.
			char Tmp_Char = in.charAt(m);
			int n;
			for (n = 0; n < Num_Char; n++) {
				if (Tmp_Char == Pass.charAt(n))
					break;
			}
			Base_Tmp[m] = (n + 1) % Num_Int;
			if (Base_Tmp[m] == 0)
				Base_Tmp[m] = m + 1;
		}

		int i;
		int Quotient = 0;
		for (i = 0; i < Num_Passwd; i++) {
			Quotient += Base_Tmp[i] * Multiply_Base;
			Multiply_Base /= 10;
		}
		int Quotient_Tmp = Quotient;
		while (Quotient_Tmp != 0) {
			int Surplus = Quotient_Tmp % Num_Char + 1;
			Quotient_Tmp = Quotient_Tmp / Num_Char;
			Seq[Counts] = Surplus;
			Counts++;
		}
		// The number is at least 111111, so it has three or four base-62 digits. Example: 123456
		// gives digits plus one of 15, 8 and 33, only three, so the first (15) is repeated as the
		// fourth.
		if (Counts == 3)
			Seq[Counts] = Quotient % Num_Char + 1;
		char firstChar = Pass.charAt(Seq[0] - 1);
		char secondChar = Pass.charAt(Seq[1] - 1);
		char thirdChar = Pass.charAt(Seq[2] - 1);
		char fourthChar = Pass.charAt(Seq[3] - 1);
		String PassWord = String.valueOf(fourthChar)
				+ String.valueOf(thirdChar)
				+ String.valueOf(secondChar) + String.valueOf(firstChar);
		return PassWord;
	}

}
