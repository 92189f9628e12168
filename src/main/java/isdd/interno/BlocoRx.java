/*
 * Holds a block's header values and payload through plain setters and getters, with no checks;
 * nothing ties the stored buffer size to the payload's real length.
 */
package isdd.interno;

public class BlocoRx{
	
	private short m_shTamBuffer;
	private byte m_byIdentBloco;
	private short m_shNoBloco;
	private short m_shCodRetApl;
	private byte m_byIndChaining;
	private byte[] m_byBuffer;
	
	public void setIndChaining(byte byIndChaining) {
		m_byIndChaining = byIndChaining;
	}
	
	public byte getIndChaining(){
		return m_byIndChaining;
	}
	
	public void setTamBuffer(short shTamBuffer) {
		m_shTamBuffer = shTamBuffer;
	}
	
	public short getTamBuffer(){
		return m_shTamBuffer;
	}

	public void setIdentBloco(byte byIdentBloco) {
		m_byIdentBloco = byIdentBloco;
	}
	
	public byte getIdentBloco(){
		return m_byIdentBloco;
	}
	
	public void setNoBloco(short shNoBloco) {
		m_shNoBloco = shNoBloco;
	}
	
	public short getNoBloco(){
		return m_shNoBloco;
	}

	public void setCodRetApl(short shCodRetApl) {
		m_shCodRetApl = shCodRetApl;
	}
	
	public short getCodRetApl(){
		return m_shCodRetApl;
	}

	/**
	 * Keeps the caller's array itself, so later changes to it show through getBuffer.
	 */
	public void setBuffer(byte[] byBuffer) {
		m_byBuffer = byBuffer;
	}
	
	public byte[] getBuffer(){
		return m_byBuffer;
	}
}
