/*
 * Static helpers that convert ints to and from byte arrays and turn numbers, bytes, insets and
 * dimensions into text and back. Others read text from combo boxes and tab titles, or split file
 * names. No method keeps state, and several pairs round-trip, such as byteArrayToHexString with
 * hexStringToByteArray and getInsetsValue with getInsetsFromString.
 */
package com.bridanor.designer.utilities;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class ValueUtility
{
    private ValueUtility()
    {
    }

	// Big-endian: the most significant byte comes first
	public static byte[] int2Bytes(int num) {
		// Each mask keeps one byte and the cast drops the rest, so 0x01020304 gives {1, 2, 3, 4}.
		byte[] byteNum = new byte[4];
		byteNum[0] = (byte) ((num & 0xFF000000) >> 24);
		byteNum[1] = (byte) ((num & 0x00FF0000) >> 16);
		byteNum[2] = (byte) ((num & 0x0000FF00) >> 8);
		byteNum[3] = (byte) (num & 0x000000FF);
		return byteNum;
	}

	/**
	 * Each byte is widened to 0..255 and shifted so the first one is most significant, so {0x01,
	 * 0x00} gives 256. A shorter array fills the low bytes, an empty one gives 0, and more than
	 * four bytes give -1.
	 */
	public static int bytes2Int(byte[] byteNum) {
		if (byteNum.length > 4)
			return -1;
		int num = 0;
		int len = byteNum.length;
		for (int ix = 0; ix < len; ++ix) {
			num += (byteNum[ix] >= 0 ? (int) byteNum[ix] : 256 + byteNum[ix]) << (8 * (len - ix - 1));
		}
		return num;
	}

	/**
	 * "50%" gives 50 / 100 = 0.5, and "0.25" is returned as is. Text that does not parse,
	 * including "" or "%", gives 0. Null is not accepted, since length() is read before the try.
	 */
	public static double percent2Ratio(String percent)
	{
		int len = percent.length();
		double val;
		try
		{
		    if(percent.endsWith("%"))
	        {
	            val = Double.parseDouble(percent.substring(0, len - 1)) / 100.0;
	        }
	        else
	        {
	            val = Double.parseDouble(percent);
	        }
		}
		catch(NumberFormatException e)
		{
		    // Just use zero as the default
		    val = 0;
		}
		return val;
	}

    /**
     * Rounds to a whole percent: 0.256 gives "26%", which percent2Ratio reads back as 0.26.
     */
    public static String ratio2Percent(double ratio)
    {
        return String.format("%.0f%%", ratio * 100);
    }

    /**
     * Lower-case with no separators and zero-padded, so {0x0A, 0xFF} gives "0aff". The & 0xFF
     * keeps a negative byte from widening to eight hex digits.
     */
    public static String byte2Hex(byte[] bytes)
    {
        StringBuilder sbuf = new StringBuilder();
        String tmp ="";
        for (int i = 0; i < bytes.length; i++)
        {
            tmp = Integer.toHexString(bytes[i] & 0XFF);
            if (tmp.length() == 1)
                sbuf.append("0");
            sbuf.append(tmp);
        }
        return sbuf.toString();
    }

    /**
     * {0x0A, 0xFF} gives "0A FF". trim drops the space after the last byte, and an empty array
     * gives "".
     */
    public static String byteArrayToHexString(byte[] bytes)
    {
        StringBuilder hs = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
            hs.append(String.format("%02X ", (bytes[i] >= 0 ? (int) bytes[i] : 256 + bytes[i])));
        return hs.toString().trim();
    }

    /**
     * Only tokens exactly two characters long between single spaces count, and they are tallied
     * first to size the array, so empty tokens from doubled spaces are skipped. "0A FF" gives {10,
     * -1} because 255 wraps in the byte cast. A pair that is not hex throws NumberFormatException.
     */
    public static byte[] hexStringToByteArray(String hexString) throws NumberFormatException
    {
        String[] bytes = hexString.split(" ");
        int count = 0;
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i].length() == 2)
                count++;
        }

        byte[] array = new byte[count];
        int j = 0;
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i].length() == 2)
            {
                array[j] = (byte) Integer.parseInt(bytes[i], 16);
                j++;
            }
        }
        return array;
    }

    /**
     * An editable box is read from its editor's text field, so text the user typed counts even
     * before it is committed. Otherwise the selected item's text is returned, or "" when nothing
     * is selected.
     */
    public static String getComboBoxValue(JComboBox comboBox)
    {
        if (comboBox.isEditable())
            return ( (JTextField) comboBox.getEditor().getEditorComponent()).getText();
        else
            return getObjectTextValue(comboBox.getSelectedItem());
    }

    public static String getObjectTextValue(Object obj)
    {
        if (obj == null)
            return "";
        else
            return obj.toString();
    }

    public static int getTabIndex(JTabbedPane tabbedPane, String tabName)
    {
        int count = tabbedPane.getTabCount();
        String name;

        for (int ix = 0; ix < count; ix++)
        {
            name = tabbedPane.getTitleAt(ix);
            if (tabName.equals(name))
                return ix;
        }
        return -1;
    }

    /**
     * Splits at the last dot, so "archive.tar.gz" gives "archive.tar". A leading, trailing or
     * missing dot (".profile", "file.", "README") gives "", not the whole name.
     */
    public static String getName(File file)
    {
        String name = "";
        String fileName = file.getName();
        int index = fileName.lastIndexOf('.');

        if (index > 0 && index < fileName.length() - 1)
            name = fileName.substring(0, index);
        return name;
    }

    /**
     * Same dot rules as getName: "archive.tar.gz" gives "gz", and every other case gives "".
     */
    public static String getExtension(File file)
    {
        String ext = "";
        String fileName = file.getName();
        int index = fileName.lastIndexOf('.');

        if (index > 0 && index < fileName.length() - 1)
            ext = fileName.substring(index + 1);
        return ext;
    }

    /**
     * Needs exactly four integers split by single spaces, in the order top, left, bottom, right
     * that getInsetsValue writes. Null, another token count or a non-integer token gives null.
     */
    public static Insets getInsetsFromString(String insets)
    {
        if (insets == null)
        {
            return null;
        }
        String[] strs = insets.split(" ");
        if (strs.length == 4)
        {
            try
            {
                int top = Integer.valueOf(strs[0]);
                int left = Integer.valueOf(strs[1]);
                int bottom = Integer.valueOf(strs[2]);
                int right = Integer.valueOf(strs[3]);
                return new Insets(top, left, bottom, right);
            }
            catch (NumberFormatException nfe)
            {
                return null;
            }
        }

        return null;
    }

    public static String getInsetsValue(Insets insets)
    {
        if (insets == null)
        {
            return "";
        }
        else
        {
            return String.format("%d %d %d %d", insets.top, insets.left, insets.bottom, insets.right);
        }
    }

    /**
     * Same rules with two tokens, width then height: "400 300" gives a 400 by 300 Dimension.
     */
    public static Dimension getDimensionFromString(String insets)
    {
        if (insets == null)
        {
            return null;
        }
        String[] strs = insets.split(" ");
        if (strs.length == 2)
        {
            try
            {
                int width = Integer.valueOf(strs[0]);
                int height = Integer.valueOf(strs[1]);
                return new Dimension(width, height);
            }
            catch (NumberFormatException nfe)
            {
                return null;
            }
        }

        return null;
    }

    public static String getValueForDimension(Dimension dim)
    {
        if (dim == null)
        {
            return "";
        }
        else
        {
            return String.format("%d %d", dim.width, dim.height);
        }
    }

    public static String upperCaseFirstLetter(String str)
    {
        if (str.length() < 1)
            return str;
        if (str.length() == 1)
            return str.toUpperCase();
        else
        {
            StringBuilder sbuf = new StringBuilder();
            sbuf.append(str.substring(0, 1).toUpperCase());
            sbuf.append(str.substring(1));
            return sbuf.toString();
        }
    }
}
