/*
 * Loads a classpath properties resource into one Properties object shared by all instances, then
 * copies, pads and checks its entries into static fields that the getters expose. The constructor
 * fills the shared Properties, and leArqConfiguracao must run next, since most getters read static
 * fields only it sets; the static flag makes its later calls return at once. Most numeric getters
 * parse the stored text on each call and report blank, non-numeric or, for some, "0" values as
 * ISDException with code -17. Host names are resolved to IP text during the load, except the
 * ISDSVREQ host, which is resolved on first use.
 */
package isdd.interno;

import isdd.util.ISDException;

public class ISDApi {
	
	/** Construtor */
	public ISDApi() throws ISDException{
		// Every construction reloads the same static Properties; load adds or overwrites keys, so
		// keys from an earlier load that are absent now remain. If the resource is missing,
		// getResourceAsStream gives null and load throws NullPointerException, which reaches the
		// generic catch and yields code -7 instead of -17.
		try(java.io.InputStream isConfig = this.getClass().getResourceAsStream("/isdd/isdapi.properties")){
			propVar.load(isConfig);
		}
		
		catch(java.io.IOException erro){
			throw new ISDException("Erro na abertura de arquivo Properties - "+erro.getMessage(), "ISDApi.ISDApi",-17,0);
		}
		
		catch(Exception e){
			throw new ISDException("Erro na abertura de arquivo Properties - "+e.getMessage(), "ISDApi.ISDApi",-7,0);
		}
				
	}
	
	/** Constantes */
	
	public static final String DIRETORIOJAVA 			= "java.home";
	/**
	 * Only joined to the java.home path in strCaminhoIsdapiCfg; the constructor reads a fixed
	 * classpath resource instead.
	 */
	public static final String ARQUIVOCONFIG 			= "isdapi.properties"; 
	public static final String TIPO_SERVIDOR_ISDINS 	= "SRV_INS";
	public static final String TIPO_SERVIDOR_ISDPA  	= "SRV_PA";
	public static final String TIPO_SERVIDOR_ISDTX  	= "SRV_TX";
	public static final String AMBIENTE_WINDOWS			= "WINDOWS";
	public static final String SERVICO_IMS_DEFAULT		= "SERVICO_IMS_DEFAULT";
	public static final String SERVICO_CICS_DEFAULT		= "SERVICO_CICS_DEFAULT";
	
	/** Variáveis Globais (static) */
	static int flag = 0;
	
	/**
	 * Cache for the resolved ISDSVREQ address; set to the empty literal by leArqConfiguracao and
	 * filled by getIPisdsvreq.
	 */
	private static String strIP;
	private static String strISDSVREQ;
	private static String strPortSQL;
	private static String strISDTXARQ;
	private static String strSHARE_TXARQ;		/** Diretório compartilhado */
	private static String strCaminhoServidor;
	private static String strTimeoutACK;
	private static String strTimeoutRESP;
	private static String strBarraCaminho;		/** / ou \ conforme o SO */
	private static String strUsuario;			/** user.name */
	private static String strDiretorioJava;		/** java.home */
	private static String strCaminhoIsdapiCfg;
	private static String strDistr1;
	private static String strDistr2;
	private static String strISDSERV_DEFAULT;
	private static String strDepartamentCode;
	private static String strTimeoutDefault;
	private static String strPortDistr;
	private static String strIPDistr1;
	private static String strIPDistr2;
	private static String strIPISDSERV_DEFAULT;
	private static String strPortMonISDSERV;
	private static String strPortMonISDEXEC;
	private static String strPortDIV;
	private static String strISDRXARQ;
	private static String strISDTXLOG;
	private static String strSHARE_RXARQ;
	private static String strPORT_ISDSERV_DEFAULT;
	private static String strRoteadorCICS;
	private static String strPerifericoCICS;
	private static String strHeaderCICS;
	private static String strIdPerifericoCICS;
	private static String strValSigLim;
	private static String strIdSecSeg;
	private static String strComputerName;
	/**
	 * Range-checked to 1..20 and then multiplied by 1000, so after a completed load it lies
	 * between 1000 and 20000; it is 0 before then.
	 */
	private static int timeoutConnect;
	
	/**
	 * Shared by every instance: written by the constructor, read by leArqConfiguracao,
	 * getIdSecuritySeg and leStringArqConfiguracao.
	 */
	private static java.util.Properties propVar = new java.util.Properties();
	
	
	/**
	 * Copies each setting from propVar into the static fields and resolves the configured host
	 * names. getProperty's default only covers absent keys, so a key written blank gets its
	 * default back through the explicit length checks. flag is set only after every step succeeds:
	 * a failure leaves earlier fields updated and the next call starts over, while after success
	 * later calls do nothing, even if a new instance has reloaded propVar.
	 */
	public void leArqConfiguracao() throws ISDException {
		
			try {
				// Configuracao ja carregada anteriormente
				if(flag == 1) return ;
				strDiretorioJava	= System.getProperty(DIRETORIOJAVA);
				strBarraCaminho 	= System.getProperty("file.separator");
				strUsuario			= System.getProperty("user.name");			
				strCaminhoIsdapiCfg = strDiretorioJava+strBarraCaminho+ISDApi.ARQUIVOCONFIG;			
				strISDSVREQ			= propVar.getProperty("ISDSVREQ", "");
				// Emptied so that getIPisdsvreq resolves ISDSVREQ on its next call.
				strIP				= "";
				strPortSQL			= propVar.getProperty("PortSQL", "0");
				
				// "PortSQL=" yields "" rather than the default, hence this check; "0" then marks
				// the port as unset for getPortSQL.
				if(strPortSQL.length() == 0) strPortSQL = "0"; 
				
				strTimeoutACK		= propVar.getProperty("TimeoutACK", "5");
				
				if (strTimeoutACK.length() == 0) strTimeoutACK = "5";

				strTimeoutRESP		= propVar.getProperty("TimeoutRESP", "10");
				
				if (strTimeoutRESP.length() == 0) strTimeoutRESP = "10";

				strISDTXARQ			= propVar.getProperty("ISDTXARQ", "");
				strSHARE_TXARQ		= propVar.getProperty("SHARE_TXARQ", "");	
				strDistr1			= propVar.getProperty("ISDDISTR1", "");

				/** PROCURA IP DO DISTRIBUIDOR PRINCIPAL */
				
				if (strDistr1.length() == 0){
					strIPDistr1 = "";
				}else{
					java.net.InetAddress addrEndereco;
					// getByName throws UnknownHostException for a name it cannot resolve, ending
					// the load with code -17; an IP literal needs no lookup.
					addrEndereco  	= java.net.InetAddress.getByName(strDistr1);
					strIPDistr1 	= addrEndereco.getHostAddress();
				}		
				
				/** ISDDISTR2 */
				strDistr2			= propVar.getProperty("ISDDISTR2", "");
				
				/** PROCURA IP DO DISTRIBUIDOR SECUNDARIO */
				
				if (strDistr2.length() == 0){
					strIPDistr2 = "";
				}else{
					java.net.InetAddress addrEndereco;
					addrEndereco  	= java.net.InetAddress.getByName(strDistr2);
					strIPDistr2 	= addrEndereco.getHostAddress();
				}
				
				/** ISDSERV_DEFAULT */
				strISDSERV_DEFAULT	= propVar.getProperty("ISDSERV_DEFAULT", "");
				
				/** PROCURA IP ISDSERV_DEFAULT */
				
				if (strISDSERV_DEFAULT.length() == 0){
					strIPISDSERV_DEFAULT = "";
				}else{
					java.net.InetAddress addrEndereco;
					addrEndereco  	  	 = java.net.InetAddress.getByName(strISDSERV_DEFAULT);
					strIPISDSERV_DEFAULT = addrEndereco.getHostAddress();
				}
				
				// At least one route must exist: a resolved default server or a primary
				// distributor name. The secondary distributor alone is not enough.
				if(strIPISDSERV_DEFAULT.length()==0 && strDistr1.length()==0){
					throw  new ISDException ("Nao existem distribuidores ou servidor default configurados para comunicacao","ISDApi.ISDApi",-17,0);
				}
				
				/** DEPARTAMENT CODE */
				strDepartamentCode	= propVar.getProperty("DepartamentCode", "");
				
				/** TIMEOUT DEFAULT */
				strTimeoutDefault	= propVar.getProperty("TimeoutNetDefault", "5");
				
				if (strTimeoutDefault.length() == 0) strTimeoutDefault = "5";
				
				/** PORT_CLIENT_ISDDISTR */
				strPortDistr		= propVar.getProperty("PORT_CLIENT_ISDDISTR", "");
				
				/** PORT_MONIT_ISDSERV */
				strPortMonISDSERV	= propVar.getProperty("PORT_MONIT_ISDSERV", "");
				
				/** PORT_MONIT_ISDSEXEC */
				strPortMonISDEXEC	= propVar.getProperty("PORT_MONIT_ISDSEXEC", "");
				
				/** PORTA DIV */
				strPortDIV			= propVar.getProperty("PortDIV", "0");
				
				if(strPortDIV.length() == 0) strPortDIV = "0";
				
				/** PORT_ISDSERV_DEFAULT */
				strPORT_ISDSERV_DEFAULT = propVar.getProperty("PORT_ISDSERV_DEFAULT", "10013");
				
				if(strPORT_ISDSERV_DEFAULT.length() == 0) strPORT_ISDSERV_DEFAULT = "10013";
				
				/** ISDRXARQ */
				strISDRXARQ			= propVar.getProperty("ISDRXARQ", "");
				
				/** ISDTXLOG */
				strISDTXLOG			= propVar.getProperty("ISDTXLOG", "");
				
				/** SHARE_RXARQ */
				strSHARE_RXARQ		= propVar.getProperty("SHARE_RXARQ", "");
				
				/** ValidSignatureLimit */
				strValSigLim = propVar.getProperty("ValidSignatureLimit","2");
				
				if(strValSigLim.length() == 0) strValSigLim = "2"; 
				
				/** RoteadorCICS **/
				strRoteadorCICS		= propVar.getProperty("RouterCICS", "IC30");
				
				if(strRoteadorCICS.length() == 0) strRoteadorCICS = "IC30";
				
				// Shorter values are space-padded to exactly four characters, e.g. "IC" becomes
				// "IC  "; longer ones are kept and rejected later by getRoteadorCICS.
				if(strRoteadorCICS.length() < 4){ 
					strRoteadorCICS = strRoteadorCICS.concat("    ");
					strRoteadorCICS = strRoteadorCICS.substring(0, 4);
				}
				
				/** PerifericoCICS **/
				strPerifericoCICS	= propVar.getProperty("DeviceCICS", "005");
				
				if(strPerifericoCICS.length() == 0) strPerifericoCICS = "005";
				
				// Padded to exactly three characters, e.g. "7" becomes "7  "; longer values fail
				// later in getPerifericoCICS.
				if(strPerifericoCICS.length() < 3){ 
					strPerifericoCICS = strPerifericoCICS.concat("   ");
					strPerifericoCICS = strPerifericoCICS.substring(0, 3);
				}
				
				/** IdHeaderCICS **/
				strHeaderCICS	= propVar.getProperty("IdHeaderCICS", "H01");
				
				if(strHeaderCICS.length() == 0) strHeaderCICS = "H01";
				
				// Same three-character padding; more than three characters fails in
				// getIdHeaderCICS.
				if(strHeaderCICS.length() < 3){ 
					strHeaderCICS = strHeaderCICS.concat("   ");
					strHeaderCICS = strHeaderCICS.substring(0, 3);
				}	

				/** IdPerifericoCICS **/
				strIdPerifericoCICS	= propVar.getProperty("IdDeviceCICS", "0");
				
				if(strIdPerifericoCICS.length() == 0) strIdPerifericoCICS = "0";
				/** TimeoutConnect **/
				String strAux = propVar.getProperty("TimeoutConnect", "5");
				
				if(strAux.length() == 0) timeoutConnect = 5;
				else{
					try{
						timeoutConnect = Integer.parseInt(strAux);
						// Out-of-range or unparsable values fall back to 5: "30" gives 5, "12"
						// stays 12.
						if(timeoutConnect < 1 || timeoutConnect > 20) timeoutConnect = 5;
					}
					catch(Exception ex){
						timeoutConnect = 5;
					}
				}
				
				// Scaled once here, so "12" ends as 12000; getTimeoutConnect returns it unchanged.
				timeoutConnect *= 1000;
				
				/** ComputerName **/
				java.net.InetAddress addrEndereco;
				// getLocalHost can also throw UnknownHostException, ending the load with -17
				// before flag is set.
				addrEndereco  	= java.net.InetAddress.getLocalHost();
				strComputerName	= addrEndereco.getHostName();

				// Marks the load done for every instance, since flag is static.
				flag = 1;
			}catch (SecurityException erro2){
				throw new ISDException(erro2.getMessage(), "ISDApi.ISDApi",-17,0);
			}catch (java.net.UnknownHostException erro1){
				throw  new ISDException (erro1.getMessage(),"ISDApi.ISDApi",-17,0);
			}catch (Exception e){
				throw new ISDException(e.getMessage(), "ISDApi.ISDApi",-7,0);
			}

		return;
	}

	public String getUsuario() {
		return strUsuario;
	}

	public String getBarraCaminho() {
		return strBarraCaminho;
	}

	public String getISDSVREQ() {
			return strISDSVREQ;
	}

	/**
	 * Refuses "0", which the load stores for a missing or blank PortSQL, then parses; "5000" gives
	 * 5000.
	 */
	public int getPortSQL() throws ISDException{
		int iPortaSQL;
		if("0".equals(strPortSQL)){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PortSQL","ISDApi.getPortSQL",-17,0);
		}
		
		try{iPortaSQL = Integer.parseInt(strPortSQL);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getPortSQL",-17,0);
		}
		return iPortaSQL;
	}

	/**
	 * Returns the configured number times 1000: the default "5" gives 5000. After a load the blank
	 * check cannot trigger, since blanks became "5". Values of 2147484 or more wrap when
	 * multiplied.
	 */
	public int getTimeoutACK() throws ISDException{
		int iTimeoutACK;
		
		if(strTimeoutACK.length() == 0){
				throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - TimeoutACK","ISDApi.getTimeoutACK",-17,0);
		}
		
		try{iTimeoutACK = Integer.parseInt(strTimeoutACK);}
		catch (NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getTimeoutACK",-17,0);
		}
		
		return iTimeoutACK*1000;
	}

	/**
	 * Same as getTimeoutACK with default "10", giving 10000.
	 */
	public int getTimeoutRESP() throws ISDException{
		int iTimeoutRESP;
		
		if(strTimeoutRESP.length() == 0){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivo ISDApi.properties - TimeoutRESP","ISDApi.getTimeoutRESP",-17,0);
		}
		
		try{iTimeoutRESP = Integer.parseInt(strTimeoutRESP);}
		catch (NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getTimeoutRESP",-17,0);
		}
		return iTimeoutRESP*1000;
	}

	/**
	 * Resolves ISDSVREQ on first use and caches the text in strIP. A blank ISDSVREQ returns ""
	 * every time, and a failed lookup leaves strIP empty, so the next call tries again.
	 */
	public String getIPisdsvreq() throws ISDException{
			
			try{
				if((strIP == "") && (strISDSVREQ.length() > 0)){
					java.net.InetAddress addrEndereco;
					addrEndereco  = java.net.InetAddress.getByName(strISDSVREQ);
					strIP = addrEndereco.getHostAddress();
				}
			}catch (java.net.UnknownHostException erro1){
				throw  new ISDException (erro1.getMessage(),"ISDApi.ISDApi",-17,0);
			}

			return strIP;
	}

	public String getISDTXARQ() {
		return strISDTXARQ;
	}

	/**
	 * SHARE_TXARQ is required only when ISDTXARQ is set; both blank returns "".
	 */
	public String getSHARE_TXARQ() throws ISDException {
		if((strISDTXARQ.length() != 0) && (strSHARE_TXARQ.length() == 0)){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - SHARE_TXARQ","ISDApi.getSHARE_TXARQ",-17,0);
		}
		return strSHARE_TXARQ;
	}

	public String getCaminhoServidor() {
			// Either part blank yields "". With separator "\", ISDTXARQ "srv" and SHARE_TXARQ
			// "dados", the result is "\\srv\dados\", also kept in strCaminhoServidor.
			if((strISDTXARQ.length() == 0) || (strSHARE_TXARQ.length()==0)){
				return "";
			}
			strCaminhoServidor = strBarraCaminho+strBarraCaminho+strISDTXARQ+strBarraCaminho+strSHARE_TXARQ+strBarraCaminho;
					
			return strCaminhoServidor;
	}
	
	public String getISDDISTR1(){
		return strDistr1;
	}
	
	public String getISDDISTR2(){
		return strDistr2;
	}
	
	public String getISDSERV_DEFAULT(){
		return strISDSERV_DEFAULT;
	}

	/**
	 * No blank check: the default "" reaches parseInt, whose NumberFormatException is reported
	 * with code -17.
	 */
	public int getDepartmentCode() throws ISDException{
		int iDepartamentCode;
		
		try{ iDepartamentCode = Integer.parseInt(strDepartamentCode);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getDepartmentCode",-17,0);
		}
		
		return iDepartamentCode;
	}
	
	/**
	 * Returned as configured, without the times-1000 scaling of the ACK and RESP timeouts; the
	 * default "5" gives 5.
	 */
	public int getTimeoutNetDefault() throws ISDException{
		int iTimeoutNetDefault;
		
		try{iTimeoutNetDefault = Integer.parseInt(strTimeoutDefault);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getTimeoutNetDefault",-17,0);
		}
		
		return iTimeoutNetDefault;
	}

	public String getRoteadorCICS() throws ISDException{
		// Values under four characters were padded during the load, so only longer ones reach this
		// error.
		if(strRoteadorCICS.length() > 4)
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - RoteadorCICS","ISDApi.getRoteadorCICS",-17,0);
		return strRoteadorCICS;
	}
	
	public String getPerifericoCICS() throws ISDException{
		if(strPerifericoCICS.length() > 3)
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PerifericoCICS","ISDApi.getPerifericoCICS",-17,0);
		return strPerifericoCICS;
	}
	
	public String getIdHeaderCICS() throws ISDException{
		if(strHeaderCICS.length() > 3)
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - IdHeaderCICS","ISDApi.getHeaderCICS",-17,0);
		return strHeaderCICS;
	}
	
	public String getIdPerifericoCICS() throws ISDException{
		// Must be at most one character; "12" is rejected, while the default is "0".
		if(strIdPerifericoCICS.length() > 1)
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - IdPerifericoCICS","ISDApi.getIdPerifericoCICS",-17,0);
		return strIdPerifericoCICS;
	}
	
	public int getPORT_CLIENT_ISDDISTR() throws ISDException{
		int iPortDistr;
		
		// No default exists for this key, so a missing or blank entry fails here with -17.
		if(strPortDistr.length() == 0){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PORT_CLIENT_ISDDISTR","ISDApi.getPORT_CLIENT_ISDDISTR",-17,0);
		}
		try{iPortDistr = Integer.parseInt(strPortDistr);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getPORT_CLIENT_ISDDISTR",-17,0);
		}
		
		return iPortDistr;
	}

	public String getIPDistr1(){
			return strIPDistr1;
	}
	
	public String getIPDistr2(){
		return strIPDistr2;
	}

	public String getIPISDSERV_DEFAULT() {
		return strIPISDSERV_DEFAULT;
	}
	
	public int getPORT_MONIT_ISDSERV() throws ISDException {
		int iPortMonISDSERV;
		
		if(strPortMonISDSERV.length() == 0){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PORT_MONIT_ISDSERV","ISDApi.getPORT_MONIT_ISDSERV",-17,0);
		}
		try{iPortMonISDSERV = Integer.parseInt(strPortMonISDSERV);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getPORT_MONIT_ISDSERV",-17,0);
		}
		
		return iPortMonISDSERV;
	}
	
	public int getPORT_MONIT_ISDEXEC() throws ISDException {
		int iPortMonISDEXEC;
		
		// The property key read during the load is PORT_MONIT_ISDSEXEC, spelled differently from
		// this getter.
		if(strPortMonISDEXEC.length() == 0){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PORT_MONIT_ISDSEXEC","ISDApi.getPORT_MONIT_ISDEXEC",-17,0);
		}
		try{iPortMonISDEXEC = Integer.parseInt(strPortMonISDEXEC);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getPORT_MONIT_ISDEXEC",-17,0);
		}
		
		return iPortMonISDEXEC;
	}
	
	public int getPortDIV() throws ISDException {
		int iPortDIV;
		
		// Rejects "0", which the load stores for a missing or blank PortDIV.
		if("0".equals(strPortDIV)){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PortDIV","ISDApi.getPortDIV",-17,0);
		}
		try{iPortDIV = Integer.parseInt(strPortDIV);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getPortDIV",-17,0);
		}
		
		return iPortDIV;
	}
	
	public int getPORT_ISDSERV_DEFAULT() throws ISDException {
		int iPORTA_ISDSERV_DEFAULT;

		// A missing or blank key became "10013" during the load, so only an explicit "0" or a
		// non-number fails here.
		if("0".equals(strPORT_ISDSERV_DEFAULT)){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - PORT_ISDSERV_DEFAULT","ISDApi.getPORT_ISDSERV_DEFAULT",-17,0);
		}
		try{iPORTA_ISDSERV_DEFAULT = Integer.parseInt(strPORT_ISDSERV_DEFAULT);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getPORT_ISDSERV_DEFAULT",-17,0);
		}
		
		return iPORTA_ISDSERV_DEFAULT;
	}
	
	public String getISDRXARQ(){
		return strISDRXARQ;
	}
	
	public String getISDTXLOG(){
		return strISDTXLOG;
	}
	
	public String getSHARE_RXARQ() throws ISDException {
		if((strISDRXARQ.length() != 0) && (strSHARE_RXARQ.length() == 0)){
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - SHARE_RXARQ","ISDApi.getSHARE_RXARQ",-17,0);
		}
		return strSHARE_RXARQ;
	}

	public int getValidSignatureLimit() throws ISDException{
		int iLimiteValAss;
		
		// The load leaves "2" when the key is missing or blank.
		try{ iLimiteValAss = Integer.parseInt(strValSigLim);}
		catch(NumberFormatException e){
			throw new ISDException(e.getMessage(),"ISDApi.getValidSignatureLimit",-17,0);
		}
		
		return iLimiteValAss;
	}
	
	/**
	 * Builds a two-digit key: 3 gives "IdSecuritySeg_03", 12 gives "IdSecuritySeg_12", and -1
	 * gives "IdSecuritySeg_0-1". Reads propVar directly, so it works without leArqConfiguracao,
	 * and each call overwrites the static strIdSecSeg.
	 */
	public String getIdSecuritySeg(int idSeg) throws ISDException {
		String strProp = "IdSecuritySeg_";
		
		if(idSeg < 10) strProp += "0"+idSeg;
		else strProp += idSeg;
		
		strIdSecSeg = propVar.getProperty(strProp,"");
		
		if(strIdSecSeg.length() == 0) {
			// Only segment 1 has a built-in fallback when its key is missing or blank; any other
			// missing segment is an error.
			if(idSeg == 1)
				return "SENH5306";
			throw new ISDException("Erro de configura\u00e7\u00e3o no arquivoISDApi.properties - "+strProp,"ISDApi.getIdSecuritySeg",-17,0);
		}
		
		return strIdSecSeg; 
	}
	
	/**
	 * Returns the local host name up to its first dot: "pc01.rede.local" gives "pc01", and a name
	 * without dots is returned whole. An empty name gives code 255, as does a null one before
	 * leArqConfiguracao has run, through the NullPointerException catch.
	 */
	public String getComputerName() throws ISDException{ 

		String strAux 	= "";
		try{
			int iTamanhoPath = strComputerName.length();
			if(iTamanhoPath == 0) throw new ISDException("","Isdtx.getComputerName", 255, 0);
			
			int iIndexPonto = strComputerName.indexOf(".");
			
			if(iIndexPonto != -1)
				strAux = strComputerName.substring(0, iIndexPonto);
			else
				strAux = strComputerName;
			
			return strAux;
		}
		catch(NullPointerException erro){
			throw new ISDException(erro.getMessage(), "Isdtx.getComputerName", 255, 0);
		}
	}
	
	public String leStringArqConfiguracao(String nomeChave) throws ISDException{
		String retorno = "";
			 
		try{
			// Raw lookup of any key, "" when absent; it needs no prior load and applies none of
			// the defaults or padding from leArqConfiguracao.
			retorno = propVar.getProperty(nomeChave,"");
			
			return retorno;
		}
		catch(Exception e){
			throw  new ISDException (e.getMessage(),"ISDApi.ISDApi",-17,0);
		}
	
	}
	
	public int getTimeoutConnect(){
		return timeoutConnect;
	}
}
