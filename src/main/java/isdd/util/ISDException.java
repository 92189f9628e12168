/*
 * Exception carrying an error code, a secondary code and a function name, with a display message
 * built from pt-BR bundle text for the code plus the caller's text.
 */
package isdd.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class ISDException extends Exception {
	private int iCodErro;	
   	private int iCodErroSec;
	private String strNomeFuncao;
	private String strMessage;
	
public ISDException(String strMessage, String strNF, int iCodigo, int iCodigoSec) {
	super(strMessage);
	// A null message gives an empty display text with no bundle lookup; getMessage() still returns
	// the raw text given to super.
	if(strMessage == null) {
		this.strMessage = "";
	} else {
		String strCodigo = Integer.toString(iCodigo);
		Locale locale = new Locale("pt", "BR");
		ResourceBundle rb = ResourceBundle.getBundle("isdd.interno.ISDCodigosRetornoMensagens",locale);
		// ResourceBundle.getString throws MissingResourceException when the code has no entry.
		this.strMessage = rb.getString(strCodigo);		


		// An empty caller text leaves only the bundle text, without the " - " separator.
		if(strMessage.length() > 0) {
			this.strMessage = this.strMessage + " - " + strMessage;
		}
	}
	strNomeFuncao = strNF;
	iCodErro = iCodigo;
	iCodErroSec = iCodigoSec;
}
	public String getMensagem() {
		return this.strMessage;
	}
	public int getCodigoErro(){
		return this.iCodErro;		
	}
	public int getCodigoErroSecundario(){
		return this.iCodErroSec;		
	}

	public String getFuncaoErro() {
		return this.strNomeFuncao;
	}

}
