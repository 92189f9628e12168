package isdd.utilities;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Convers&otilde;es de dados entre p&aacute;ginas de c&oacute;digo.
 */
public class ISDConvertDataType {

	/**
	 * Converte no pr&oacute;prio buffer <b>tamanho</b> bytes a partir de <b>inicio</b>
	 * da p&aacute;gina de c&oacute;digo de origem para a de destino (ambas de um byte por caractere).
	 * O caractere que a p&aacute;gina de destino n&atilde;o representa &eacute; gravado como <b>caracterSubstituto</b>.
	 */
	public void converteCodePage(byte[] buffer, String codePageOrigem, String codePageDestino,
	                             int tamanho, int inicio, byte caracterSubstituto) {
		String texto = new String(buffer, inicio, tamanho, Charset.forName(codePageOrigem));
		Charset destino = Charset.forName(codePageDestino);
		CharsetEncoder codificador = destino.newEncoder();
		for (int i = 0; i < tamanho; i++) {
			String caractere = texto.substring(i, i + 1);
			buffer[inicio + i] = codificador.canEncode(caractere) ? caractere.getBytes(destino)[0] : caracterSubstituto;
		}
	}
}
