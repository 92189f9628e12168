/*
 * Mutable holder of two status codes, one for the line and one for the service, both zero until
 * set and never checked.
 */
package isdd.util;

public class ISDStatus {
	private int m_iStatusLinha = 0;
	 private int m_iStatusServ = 0;

public ISDStatus() {}
	
	public int getStatusLinha() {
		return m_iStatusLinha;
	}
	public int getStatusServico() {
		return m_iStatusServ;
	}	
	public void setStatusLinha(int iStatusLinha) {
		m_iStatusLinha = iStatusLinha;
	}	
	public void setStatusServico(int iStatusServ) {
		m_iStatusServ = iStatusServ;
	}	

}
