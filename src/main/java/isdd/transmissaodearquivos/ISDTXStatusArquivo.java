/*
 * Holds the file state and transmission state reported by a transmission-queue query, both zero
 * until package code sets them.
 */
package isdd.transmissaodearquivos;


public class ISDTXStatusArquivo {

	private int m_iEstadoArq;
	private int m_iEstadoTx;

	public ISDTXStatusArquivo() {}

	protected void setEstadoArquivo (int iEstadoArquivo) {
		m_iEstadoArq = iEstadoArquivo;
	}

	protected void setEstadoTransmissao (int iEstadoTransmissao) {
		m_iEstadoTx = iEstadoTransmissao;
	}

	public int getEstadoArquivo() {
		return m_iEstadoArq;
	}

	public int getEstadoTransmissao() {
		return m_iEstadoTx;
	}

}
