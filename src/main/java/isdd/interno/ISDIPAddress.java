/*
 * Keeps an IPv4 address in two forms, a dotted string and a packed int. Each constructor takes one
 * form and derives the other through the static converters.
 */
package isdd.interno;

import isdd.util.ISDException;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ISDIPAddress {

    private int m_ipInt;
    private String m_ipString;

    // Construtor do IPAddress
    public ISDIPAddress(int ipInt) {
	m_ipInt = ipInt;
	m_ipString = iptoString(ipInt);
    }

    public ISDIPAddress(String ipString) throws ISDException {
	m_ipString = ipString;
	m_ipInt = iptoInt(ipString);
    }

    public static String iptoString(int ipI) {
	String ip = "";

	for (int i = 3; i > 0; i--)
	    ip += Integer.toString(ipI >> i * 8 & 255) + ".";
	ip += Integer.toString(ipI & 255);

	return ip;
    }

    public static int iptoInt(String ipS) throws ISDException {
	int ip = 0;
	try {
	    StringTokenizer st = new StringTokenizer(ipS, ".");

	    // Each of the first four dot-separated tokens is shifted into its byte position. A missing
	    // or non-numeric token raises ISDException, and any tokens after the fourth are ignored.
	    for (int i = 3; i >= 0; i--)
		ip += Integer.parseInt(st.nextToken()) << 8 * i;
	}
	catch (NumberFormatException e) {
	    throw new ISDException("", "IPAddress.iptoInt()", 43, 0);
	}
	catch (NoSuchElementException e) {
	    throw new ISDException("", "IPAddress.iptoInt()", 43, 0);
	}

	return ip;
    }

    public int toInt() {
	return m_ipInt;
    }
    // Retorna o endereco em formato texto
    public String toString() {
	return m_ipString;
    }

    public int getiIP(){
	return m_ipInt;
    }

    public String getstrIP(){
	return m_ipString;
    }
}
