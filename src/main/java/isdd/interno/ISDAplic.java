/*
 * Holds, through plain setters and getters with no checks, the identifying data of a local
 * application and of the server it uses; text fields stay null and numeric ones 0 until set.
 */
package isdd.interno;

public class ISDAplic{
	
	/** Declaração de variáveis membro */
	
	private String m_strAplicLocal; 
	private String m_strProgLocal;
	private String m_strUser;
	private String m_strTerminal;
	/**
	 * Kept as a byte, so a service value above 127 reads back negative.
	 */
	private byte m_byServico;
	private int m_iCodJuncao = 0;
	private int m_iAplic = 0;
	private int m_iBULS = 0;
	/**
	 * The server address is kept as an int, so the dotted text that ISDApi returns cannot be
	 * stored here without conversion; 0 means not set.
	 */
	private int m_iIP_ISDServ = 0;
	private int m_iPortISDServ = 0;
	
	/** Lista de métodos Set */
	
	public void setAplicLocal(String strAplicLocal){
		m_strAplicLocal = strAplicLocal;
	}
	
	public void setProgLocal(String strProgLocal){
		m_strProgLocal = strProgLocal;
	}

	public void setUser(String strUser){
		m_strUser = strUser;
	}
	
	public void setTerminal(String strTerminal){
		m_strTerminal = strTerminal;
	}
	
	public void setServico(byte byServico){
		m_byServico = byServico;
	}
	
	public void setCodJuncao(int iCodJuncao){
		m_iCodJuncao = iCodJuncao;
	}
	
	public void setAplic(int iAplic){
		m_iAplic = iAplic;
	}
	
	public void setBULS(int iBULS){
		m_iBULS = iBULS;
	}
	
	public void setIP_ISDServ(int iIP_ISDServ){
		m_iIP_ISDServ = iIP_ISDServ;
	}
	
	public void setPortISDServ(int iPortISDServ){
		m_iPortISDServ = iPortISDServ;
	}
	
	/** Lista de métodos Get */
	
	public String getAplicLocal(){
		return m_strAplicLocal;
	}
	
	public String getProgLocal(){
		return m_strProgLocal;
	}

	public String getUser(){
		return m_strUser;
	}
	
	public String getTerminal(){
		return m_strTerminal;
	}
	
	public byte getServico(){
		return m_byServico;
	}
	
	public int getCodJuncao(){
		return m_iCodJuncao;
	}
	
	public int getAplic(){
		return m_iAplic;
	}
	
	public int getBULS(){
		return m_iBULS;
	}
	
	public int getIP_ISDServ(){
		return m_iIP_ISDServ;
	}
	
	public int getPortISDServ(){
		return m_iPortISDServ;
	}
}
