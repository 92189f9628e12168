package isdd.seguranca;

/**
 * 
 * Esta classe armazena as informações de data e hora da Rede ISD.
 * 
 * - Atributo Identificador da Rede ISD: Identifica qual a Rede ISD que foi lida.
 * 
 * - Atributo Status: Código de status da data e hora.
 *   
 * - Atributo Fuso Horário: Indica o fuso horário do local.
 *   
 * - Atributo Diferença Horário: Indica a diferença do horário.
 * 
 */
public class ISDDataHora 
   {

   //Atributos de tipos primitivos
   private String strIdentRedeISD;
   /**
    * Each date and time part is a separate short with no range check. Parts left unset read as
    * zero.
    */
   private short  shAno;
   private short  shMes;
   private short  shDia;
   private short  shDiaSemana;
   private short  shHora;
   private short  shMinuto;
   private short  shSegundo;
   private short  shStatus;
   /**
    * Despite its name, this field backs get/setFusoHorario. iStatusDifHora backs
    * get/setDiferencaHorario.
    */
   private String strDifHoraLocal;
   private int    iStatusDifHora;        
    
   /**
    * The setters are protected, so only this package or subclasses fill the object. Callers
    * elsewhere only read it.
    */
   protected void setIdentificadorRedeISD (String id)
      {
      this.strIdentRedeISD = id;
      }
    
   protected void setAno (short ano)
      {
      this.shAno = ano;
      }
    
   protected void setMes (short mes)
      {
      this.shMes = mes;
      }

   protected void setDia (short dia)
      {
      this.shDia = dia;
      }

   protected void setDiaSemana (short diaSemana)
      {
      this.shDiaSemana = diaSemana;
      }
    
   protected void setHora (short hora)
      {
      this.shHora = hora;
      }

   protected void setMinuto (short minuto)
      {
      this.shMinuto = minuto;
      }

   protected void setSegundo (short segundo)
      {
      this.shSegundo = segundo;
      }
    
   protected void setStatus (short status)
      {
      this.shStatus = status;
      }
    
   protected void setFusoHorario (String fusoHorario)
      {
      this.strDifHoraLocal = fusoHorario;
      }
    
   protected void setDiferencaHorario (int diferenca)
      {
      this.iStatusDifHora = diferenca;
      }
    
   public String getIdentificadorRedeISD()
      {
      return this.strIdentRedeISD;
      }

   public short getAno()
      {
      return this.shAno;
      }

   public short getMes()
      {
      return this.shMes;
      }

   public short getDia()
      {
      return this.shDia;
      }

   public short getDiaSemana()
      {
      return this.shDiaSemana;
      }

   public short getHora()
      {
      return this.shHora;
      }
    
   public short getMinuto()
      {
      return this.shMinuto;
      }

   public short getSegundo()
      {
      return this.shSegundo;
      }

   public short getStatus()
      {
      return this.shStatus;
      }

   public String getFusoHorario()
      {
      return this.strDifHoraLocal;
      }

   public int getDiferencaHorario()
      {
      return this.iStatusDifHora;
      }
    
   }
