/*
 * Only the four bytes from index 1 are converted from Cp1252 to Cp037: 'x' at index 0 stays as it
 * is, A becomes 0xC1, é becomes 0x51 and 1 becomes 0xF1. The euro sign has no Cp037 byte, so it
 * becomes the substitute 0x40.
 */
package isdd.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ISDConvertDataTypeTest {

	@Test
	void converteSoATrechoPedidoETrocaOQueODestinoNaoTem() throws Exception {
		byte[] buffer = "xAé1€".getBytes("Cp1252");
		new ISDConvertDataType().converteCodePage(buffer, "Cp1252", "Cp037", 4, 1, (byte) 0x40);
		assertArrayEquals(new byte[] {'x', (byte) 0xC1, (byte) 0x51, (byte) 0xF1, (byte) 0x40}, buffer);
	}
}
