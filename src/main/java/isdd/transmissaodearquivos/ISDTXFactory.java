/*
 * Creates the IISDTX implementation. It reads the server type from configuration once, caches it
 * in a static field, and accepts only the Windows environment value.
 */
package isdd.transmissaodearquivos;

import isdd.interno.ISDApi;
import isdd.util.ISDCodigosRetorno;
import isdd.util.ISDException;

public class ISDTXFactory {


	private static String tipoServidorISD = "";	


	public static IISDTX  criarObjeto() throws ISDException {

	try {

		// This is a reference comparison with the literal, which works because the field starts as
		// that interned literal and is reset to it on failure, so configuration is reread until a
		// valid type is cached.
		if (tipoServidorISD == "") {
			ISDApi objIsdapi = new ISDApi();
			tipoServidorISD = objIsdapi.leStringArqConfiguracao(ISDApi.TIPO_SERVIDOR_ISDTX);
			tipoServidorISD = tipoServidorISD.toUpperCase();					
		}

		if (tipoServidorISD.equals(ISDApi.AMBIENTE_WINDOWS)) {
			return new ISDTX();
		} else {
			// Clearing the cache makes the next call reread configuration instead of failing
			// forever on a stale value.
			tipoServidorISD = "";
			throw new ISDException("Parametro SRV_PA inválido", "ISDPAFactory.criarObjeto", ISDCodigosRetorno.INIC_ERRO, 0);
		}
	} catch (ISDException e) {
		throw new ISDException(e.getMessage(), e.getFuncaoErro(), e.getCodigoErro(), e.getCodigoErroSecundario());
	}

	}
	
}
