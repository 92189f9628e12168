/*
 * Mutable holder for server settings: a name, three timeouts, a transmission confirmation value, a
 * maximum message size, a language, an owner code, a complement and a postal code. Values are
 * stored and returned without any checks, so callers must supply valid ones. An instance is filled
 * through its setters and read back through the matching getters.
 */
package isdd.util;

public class ISDInfoServidor {
	 
	/**
	 * Stays null until setNomeServidor is called, unlike the numeric fields, which all have
	 * defaults.
	 */
	private String m_strNomeServ;
	private int m_iTimeoutHost = 0;
    private int m_iTimeoutConfirm = 0;
    private int m_iTimeoutRede = 0;
    private int m_iConfirmaTx = 0;
    /**
     * The only field with a nonzero default, which stays 1000 until setTamMaxMensagem is called.
     */
    private int m_iTamMaxMsg = 1000;
	private int m_iIdioma = 0;
	private int m_iCodProprietario = 0;
	private int m_iComplemento = 0;
	private int m_iCodPostal = 0; 

	public ISDInfoServidor() {}

	public void setNomeServidor(String strNomeServidor) {
		m_strNomeServ = strNomeServidor;
	}

	public void setTimeoutHost(int iTimeoutHost) {
		m_iTimeoutHost = iTimeoutHost;
	}

	public void setTimeoutConfirmacao(int iTimeoutConfirm) {
		m_iTimeoutConfirm = iTimeoutConfirm;
	}
	
	public void setTimeoutRede(int iTimeoutRede) {
		m_iTimeoutRede = iTimeoutRede;
	}

	public void setConfirmacaoTx(int iConfirmaTx) {
		m_iConfirmaTx = iConfirmaTx;
	}

	public void setTamMaxMensagem(int iTamMaxMsg) {
		m_iTamMaxMsg = iTamMaxMsg;
	}

	public void setIdioma(int iIdioma) {
		m_iIdioma = iIdioma;
	}

	public void setCodigoProprietario(int iCodProprietario) {
		m_iCodProprietario = iCodProprietario;
	}

	public void setComplemento(int iComplemento) {
		m_iComplemento = iComplemento;
	}

	public void setCodigoPostal(int iCodPostal) {
		m_iCodPostal = iCodPostal;
	}

	public String getNomeServidor() {
		return m_strNomeServ;
	}

	public int getTimeoutHost() {
		return m_iTimeoutHost;
	}

	public int getTimeoutConfirmacao() {
		return m_iTimeoutConfirm;
	}

	public int getTimeoutRede() {
		return m_iTimeoutRede;
	}

	public int getConfirmacaoTx() {
		return m_iConfirmaTx;
	}

	public int getTamMaxMensagem() {
		return m_iTamMaxMsg;
	}
	
	public int getIdioma() {
		return m_iIdioma;
	}

	public int getCodigoProprietario() {
		return m_iCodProprietario;
	}


  	public int getComplemento() {
		return m_iComplemento;
	}


 	public int getCodigoPostal() {
		return m_iCodPostal;
	}
}
