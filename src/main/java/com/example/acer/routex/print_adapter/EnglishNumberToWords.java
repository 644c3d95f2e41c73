/*
 * Spells amounts in English words. convert(double) rounds the amount to two decimals, splits
 * rupees from paise, and passes each whole part to convert(long). convert(long) pads the number to
 * twelve digits and reads it as four three-digit groups suffixed billion, million, thousand and
 * nothing. convertLessThanOneThousand spells each group from the two word tables, and the class
 * keeps no state.
 */
package com.example.acer.routex.print_adapter;

import android.util.Log;

import java.text.DecimalFormat;

public class EnglishNumberToWords {
    private EnglishNumberToWords() {
    }

    /**
     * Indexed by the tens digit. Only entries 2 to 9 are reached, because values below 20 come
     * from numNames.
     */
    private static final String[] tensNames = {
            "",
            " ten",
            " twenty",
            " thirty",
            " forty",
            " fifty",
            " sixty",
            " seventy",
            " eighty",
            " ninety"
    };

    /**
     * Covers 0 to 19 directly. Entry 0 is empty so that a zero remainder adds no word.
     */
    private static final String[] numNames = {
            "",
            " one",
            " two",
            " three",
            " four",
            " five",
            " six",
            " seven",
            " eight",
            " nine",
            " ten",
            " eleven",
            " twelve",
            " thirteen",
            " fourteen",
            " fifteen",
            " sixteen",
            " seventeen",
            " eighteen",
            " nineteen"
    };

    /**
     * Expects 0 to 999, and each word carries a leading space. For 345: 45 is not below 20, so the
     * units give " five", the tens make " forty five", and the remaining 3 gives " three hundred
     * forty five". For 112, the first branch yields " twelve" and then " one hundred twelve".
     */
    private static String convertLessThanOneThousand(int number) {
        String soFar;

        if (number % 100 < 20){
            soFar = numNames[number % 100];
            number /= 100;
        }
        else {
            soFar = numNames[number % 10];
            number /= 10;
            soFar = tensNames[number % 10] + soFar;
            number /= 10;
        }
        if (number == 0) return soFar;
        return numNames[number] + " hundred" + soFar;
    }


    /**
     * For 1250.5, the formatted text is "1250.50". The part before the last three characters gives
     * "one thousand two hundred fifty" and the last two give "fifty", so the result is "... and
     * fifty Paise Only". For 1250.00 the result ends with " Only " instead.
     */
    public static String convert(final double rupees) {

        Log.e("lllllllllllllll", "convert: "+rupees );
        String rupton = String.format("%.2f", rupees);
        Log.e("aaaaaaaaaaa", "convert: "+rupton );
        rupton.split(".");
        Log.e("bbbbbbbbbb", "convert: "+rupton.substring(rupton.length() - 2) );

        if(rupton.substring(rupton.length() - 2).equals("00")){
            return convert(Long.parseLong(rupton.substring(0,rupton.length()-3)))+" Only ";
        }else {
            return convert(Long.parseLong(rupton.substring(0,rupton.length()-3)))+" and "+convert(Long.parseLong(rupton.substring(rupton.length() - 2)))+" Paise Only";
        }
    }


    public static String convert(final long n) {
        // Zero is handled first because every group would otherwise spell as an empty string.
        if (n == 0 ) {
            return "zero";
        }

        String s = Long.toString(n);

        String pattern = "000000000000";
        DecimalFormat df = new DecimalFormat(pattern);
        // Padding fixes the group boundaries and covers values up to 999,999,999,999. For example,
        // 1234567 becomes "000001234567", whose groups 0, 1, 234 and 567 spell "one million two
        // hundred thirty four thousand five hundred sixty seven".
        s = df.format(n);

        int hundredCrore  = Integer.parseInt(s.substring(0,3));
        int tenCrore      = Integer.parseInt(s.substring(3,6));
        int lakh          = Integer.parseInt(s.substring(6,9));
        int thousand      = Integer.parseInt(s.substring(9,12));
        StringBuilder tradBuilder;

        switch (hundredCrore) {
            case 0:
                tradBuilder = new StringBuilder();
                break;
            default :
                tradBuilder = new StringBuilder(convertLessThanOneThousand(hundredCrore)
                        + " billion ");
        }
        switch (tenCrore) {
            case 0:
                break;
            default :
                tradBuilder.append(convertLessThanOneThousand(tenCrore)
                        + " million ");
        }
        switch (lakh) {
            case 0:
                break;
            case 1 :
                tradBuilder.append("one thousand ");
                break;
            default :
                tradBuilder.append(convertLessThanOneThousand(lakh)
                        + " thousand ");
        }

        tradBuilder.append(convertLessThanOneThousand(thousand));

        // Strips the first word's leading space and collapses the double spaces left where a group
        // suffix meets the next group's leading space.
        return tradBuilder.toString().replaceAll("^\\s+", "").replaceAll("\\b\\s{2,}\\b", " ");
    }
}
