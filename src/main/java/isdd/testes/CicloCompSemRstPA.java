/*
 * Drives a Swing test bench that calls the access-plan library one step at a time or as a repeated
 * cycle, and shows return codes with execution and error counts. The inner JButtonHandler holds
 * the library objects: registra creates the access-plan object, conecta opens a transaction on it,
 * and transmite, recebe, infoServ and desconecta use that connection, so the steps depend on that
 * order. Each step appends to txaLogs, and gravarDados then rewrites the chosen file with the
 * whole log. The loop runs the full cycle on its own thread and is steered by each step's
 * blTemErro.
 */
package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;
import isdd.util.ISDStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Frame whose fields are shared with the inner handler: the labels display results, the long
 * counters are raised by each step, and blPararErro and blContinuaLoop steer the loop thread.
 */
public class CicloCompSemRstPA extends JFrame {
   
   private JButton butRegistra, butConecta, butTransmite, butRecebe, butDesconecta;
   private JButton butLoop, butLimpar, butPararLoop, butInfo;
   private JLabel lblConfig, lblQtdeLoop, lblQtdeExecLog, lblAplicacao, lblServico;
   private JLabel lblTxDados, lblNomeArqvo, lblRecepcaoDados, lblRxDados;
   private JLabel lblCodigoRetAplic, lblCodRetAplic, lblExecucoes, lblCodRetExec;
   private JLabel lblQtdeExec, lblQtdeErros, lblRegistra, lblConecta, lblTransmite;
   private JLabel lblRecebe, lblDesconecta, lblCodRetRegistra, lblCodRetConecta;
   private JLabel lblCodRetTransmite, lblCodRetRecebe, lblCodRetDesconecta;
   private JLabel lblQtdeExecRegistra, lblQtdeExecConecta, lblQtdeExecTransmite, lblQtdeExecRecebe;
   private JLabel lblQtdeExecDesconecta, lblQtdeErrosRegistra, lblQtdeErrosConecta;
   private JLabel lblQtdeErrosTransmite, lblQtdeErrosRecebe, lblQtdeErrosDesconecta;
   private JLabel lblInformacoes, lblCodigoRetInfo, lblCodRetInfo, lblServ, lblServidor;
   private JLabel lblExecucaoPgm, lblInicio, lblDataInic, lblHoraInic, lblFim, lblDataFim, lblHoraFim;
   private JCheckBox chkPararErro;
   /**
    * Lists the ten log file names; the selected index picks the matching entry of strArqvoSel to
    * build strFile.
    */
   private JComboBox cboNomeArqvo;
   private JTextArea txaLogs;
   private JTextField txtAplicacao, txtQtdeLoop, txtQtdeExecLog, txtServico, txtTxDados, txtRxDados;
   // aplicacao, data e hora
   private String strAplic, strData, strHora;
   // caminho do diretorio para os arquivos de logs
   private String strFile;
   // nomes dos arquivos logs
   private String strNomeArqvo[] = {  "CCSRstPaJv_01.txt", "CCSRstPaJv_02.txt", "CCSRstPaJv_03.txt",
                                      "CCSRstPaJv_04.txt", "CCSRstPaJv_05.txt", "CCSRstPaJv_06.txt",
                                      "CCSRstPaJv_07.txt", "CCSRstPaJv_08.txt", "CCSRstPaJv_09.txt",
                                      "CCSRstPaJv_10.txt"};
   // copia dos nomes dos arquivos logs
   private String strArqvoSel[] = {   new String(strNomeArqvo[0]), new String(strNomeArqvo[1]), new String(strNomeArqvo[2]),
                                      new String(strNomeArqvo[3]), new String(strNomeArqvo[4]), new String(strNomeArqvo[5]),
                                      new String(strNomeArqvo[6]), new String(strNomeArqvo[7]), new String(strNomeArqvo[8]),
                                      new String(strNomeArqvo[9])};
   // variaveis de layout
   private Container cont;
   /**
    * One layout and one GridBagConstraints object serve every component: addComponent overwrites
    * the grid position and span before each add, while fill stays as set once in the constructor.
    */
   private GridBagLayout layout;
   private GridBagConstraints constr;

   // variaveis de controle
   boolean blPararErro = false;
   /**
    * Written by Parar Loop on the event thread and read by the loop thread during registration
    * retries and at the end of each cycle; volatile makes the change visible to that thread.
    */
   volatile boolean blContinuaLoop = false;

   // variaveis para contagem de execucoes e erros
   long lQtdeExecReg, lQtdeExecCon, lQtdeExecTx, lQtdeExecRx, lQtdeExecDesc, lQtdeErrosReg, lQtdeErrosCon, lQtdeErrosTx, lQtdeErrosRx, lQtdeErrosDesc;  
   // main
   public static void main(String args[]){

      // The constructor builds the whole window and makes it visible, so the frame is already on
      // screen when the close operation is set on the next line.
      CicloCompSemRstPA application = new CicloCompSemRstPA();
      application.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
   }
   // metodo construtor
   public CicloCompSemRstPA(){

      super("Teste ISD 3.0 - Ciclo Completo Sem Restart (PA Java)");

      // All components go into the content pane, which uses the GridBagLayout that addComponent
      // fills in.
      cont = getContentPane();
      layout = new GridBagLayout();
      cont.setLayout(layout);
      constr = new GridBagConstraints();

      // instanciacao dos Boxes
      Box boxLogs = Box.createHorizontalBox();
      
      // instanciacao dos JButtons
      butRegistra = new JButton("Registra   ");
      butConecta = new JButton("Conecta    ");
      butTransmite = new JButton("Transmite ");
      butRecebe = new JButton("Recebe     ");
      butDesconecta = new JButton("Desconecta");
      butInfo = new JButton("Info       ");
      butLoop = new JButton("Loop       ");
      butPararLoop = new JButton("Parar Loop ");
      butLimpar = new JButton("Limpar     ");

      // tratamento dos JButtons
      JButtonHandler handler = new JButtonHandler();
      // One handler serves all nine buttons; actionPerformed tells them apart by comparing the
      // event source.
      butRegistra.addActionListener(handler);
      butConecta.addActionListener(handler);
      butTransmite.addActionListener(handler);
      butRecebe.addActionListener(handler);
      butDesconecta.addActionListener(handler);
      butInfo.addActionListener( handler );
      butLoop.addActionListener( handler );
      butPararLoop.addActionListener( handler );
      butLimpar.addActionListener( handler );
      
      // instanciacao das JLabels
      lblConfig = new JLabel("====>>>  Configurações:  <<<====");
      lblQtdeLoop = new JLabel("Qtde.Loop:");
      // The defaults set here (500 cycles, a summary line every 100 cycles, service 1, application
      // ISDD0040, data 1) are the same values that limpar restores.
      txtQtdeLoop = new JTextField("500", 8);
      lblQtdeExecLog = new JLabel("Qtde.Exec.(Log):");
      txtQtdeExecLog = new JTextField("100", 8);
      lblServico = new JLabel("Serviço:");
      txtServico = new JTextField("1", 8);
      lblAplicacao = new JLabel("Aplicacao:");
      txtAplicacao = new JTextField("ISDD0040", 8);
      chkPararErro = new JCheckBox("Parar Erro?");
      lblTxDados = new JLabel("TX Dados:");
      txtTxDados = new JTextField("1");
      lblNomeArqvo = new JLabel("Arqvo Log:");
      cboNomeArqvo = new JComboBox(strNomeArqvo);
      // Shows nine of the ten names at once, so the list has to scroll to reach the last one.
      cboNomeArqvo.setMaximumRowCount(9);
      // The combo box starts on index 0 without firing an item event, so strFile is set here for
      // the first name; later choices rebuild it in the listener.
      strFile = "C:/Publico/Logs/" + strArqvoSel[0]; // o primeiro item ja vem selecionado
      cboNomeArqvo.addItemListener(
         new ItemListener(){
            public void itemStateChanged(ItemEvent event){
               // Rebuilds the full path from the fixed log directory plus the name at the selected
               // index; strArqvoSel holds the same names in the same order as the combo box, so
               // index 2 gives the third file. Item events fire for both the deselected and the
               // selected entry, and each rebuild yields the same path.
               strFile = "";
               strFile = "C:/Publico/Logs/";
               strFile = strFile + strArqvoSel[cboNomeArqvo.getSelectedIndex()];
            }
         }
      );
      lblRecepcaoDados = new JLabel("====>>>  Recepção de Dados:  <<<====");
      lblRxDados = new JLabel("Dados:");
      txtRxDados = new JTextField();
      lblCodigoRetAplic = new JLabel("Cód.Ret.Apl:");
      lblCodRetAplic = new JLabel("--------");
      lblExecucoes = new JLabel("====>>>  Execuções:  <<<====");
      lblCodRetExec = new JLabel("Cód.Ret.");
      lblQtdeExec = new JLabel("Qtde.Exec.");
      lblQtdeErros = new JLabel("Qtde.Erros");
      lblRegistra = new JLabel("Registra:");
      lblCodRetRegistra = new JLabel("--------");
      lblQtdeExecRegistra = new JLabel("--------");
      lblQtdeErrosRegistra = new JLabel("--------");
      lblConecta = new JLabel("Conecta:");
      lblCodRetConecta = new JLabel("--------");
      lblQtdeExecConecta = new JLabel("--------");
      lblQtdeErrosConecta = new JLabel("--------");
      lblTransmite = new JLabel("Transmite:");
      lblCodRetTransmite = new JLabel("--------");
      lblQtdeExecTransmite = new JLabel("--------");
      lblQtdeErrosTransmite = new JLabel("--------");
      lblRecebe = new JLabel("Recebe:");
      lblCodRetRecebe = new JLabel("--------");
      lblQtdeExecRecebe = new JLabel("--------");
      lblQtdeErrosRecebe = new JLabel("--------");
      lblDesconecta = new JLabel("Desconecta:");
      lblCodRetDesconecta = new JLabel("--------");
      lblQtdeExecDesconecta = new JLabel("--------");
      lblQtdeErrosDesconecta = new JLabel("--------");
      lblInformacoes = new JLabel("====>>>  Informações:  <<<====");
      lblCodigoRetInfo = new JLabel("Cód.Ret.:");
      lblCodRetInfo = new JLabel("--------");
      lblServ = new JLabel("Servidor:");
      lblServidor = new JLabel("--------");
      lblExecucaoPgm = new JLabel("====>>>  Execução do Programa:  <<<====");
      lblInicio = new JLabel("Inicio:");
      lblDataInic = new JLabel("--------");
      lblHoraInic = new JLabel("--------");
      lblFim = new JLabel("Final:");
      lblDataFim = new JLabel("--------");
      lblHoraFim = new JLabel("--------");
      
      // instanciacao dos JTextAreas
      txaLogs = new JTextArea( "", 5, 5);
      // Wrapping keeps long log lines inside the text area, and the scroll pane in boxLogs handles
      // the height.
      txaLogs.setLineWrap( true);
      // inclusao no Box
      boxLogs.add( new JScrollPane( txaLogs));

      // layout
      constr.fill = GridBagConstraints.HORIZONTAL;
      // Arguments are (component, row, column, width, height); the buttons all sit in column 4
      // down the right side, e.g. butRegistra at row 0, column 4.
      addComponent( lblConfig, 0, 0, 1, 1 );
      addComponent( butRegistra, 0, 4, 1, 1 );
      addComponent( lblQtdeLoop, 1, 0, 1, 1 );
      addComponent( txtQtdeLoop, 1, 1, 1, 1 );
      addComponent( lblServico, 1, 2, 1, 1 );
      addComponent( txtServico, 1, 3, 1, 1 );
      addComponent( butConecta, 1, 4, 1, 1 );
      addComponent( lblQtdeExecLog, 2, 0, 1, 1 );
      addComponent( txtQtdeExecLog, 2, 1, 1, 1 );
      addComponent( chkPararErro, 2, 2, 1, 1 );
      addComponent( butTransmite, 2, 4, 1, 1 );
      addComponent( lblAplicacao, 3, 0, 1, 1 );
      addComponent( txtAplicacao, 3, 1, 1, 1 );
      addComponent( lblTxDados, 3, 2, 1, 1 );
      addComponent( txtTxDados, 3, 3, 1, 1 );
      addComponent( butRecebe, 3, 4, 1, 1 );
      addComponent( lblNomeArqvo, 4, 0, 1, 1 );
      addComponent( cboNomeArqvo, 4, 1, 1, 1 );
      addComponent( butDesconecta, 4, 4, 1, 1 );
      addComponent( lblRecepcaoDados, 5, 0, 1, 1 );
      addComponent( lblCodigoRetAplic, 6, 0, 1, 1 );
      addComponent( lblCodRetAplic, 6, 1, 1, 1 );
      addComponent( butInfo, 6, 4, 1, 1 );
      addComponent( lblRxDados, 7, 0, 1, 1 );
      // The received-data field spans three columns, 1 through 3.
      addComponent( txtRxDados, 7, 1, 3, 1 );
      addComponent( lblExecucoes, 8, 0, 1, 1 );
      addComponent( butLoop, 8, 4, 1, 1 );
      addComponent( lblCodRetExec, 9, 1, 1, 1 );
      addComponent( lblQtdeExec, 9, 2, 1, 1 );
      addComponent( lblQtdeErros, 9, 3, 1, 1 );
      addComponent( butPararLoop, 9, 4, 1, 1 );
      addComponent( lblRegistra, 10, 0, 1, 1 );
      addComponent( lblCodRetRegistra, 10, 1, 1, 1 );
      addComponent( lblQtdeExecRegistra, 10, 2, 1, 1 );
      addComponent( lblQtdeErrosRegistra, 10, 3, 1, 1 );
      addComponent( lblConecta, 11, 0, 1, 1 );
      addComponent( lblCodRetConecta, 11, 1, 1, 1 );
      addComponent( lblQtdeExecConecta, 11, 2, 1, 1 );
      addComponent( lblQtdeErrosConecta, 11, 3, 1, 1 );
      addComponent( butLimpar, 11, 4, 1, 1 );
      addComponent( lblTransmite, 12, 0, 1, 1 );
      addComponent( lblCodRetTransmite, 12, 1, 1, 1 );
      addComponent( lblQtdeExecTransmite, 12, 2, 1, 1 );
      addComponent( lblQtdeErrosTransmite, 12, 3, 1, 1 );
      addComponent( lblRecebe, 13, 0, 1, 1 );
      addComponent( lblCodRetRecebe, 13, 1, 1, 1 );
      addComponent( lblQtdeExecRecebe, 13, 2, 1, 1 );
      addComponent( lblQtdeErrosRecebe, 13, 3, 1, 1 );
      addComponent( lblDesconecta, 14, 0, 1, 1 );
      addComponent( lblCodRetDesconecta, 14, 1, 1, 1 );
      addComponent( lblQtdeExecDesconecta, 14, 2, 1, 1 );
      addComponent( lblQtdeErrosDesconecta, 14, 3, 1, 1 );
      addComponent( lblInformacoes, 15, 0, 1, 1 );
      addComponent( lblCodigoRetInfo, 16, 0, 1, 1 );
      addComponent( lblCodRetInfo, 16, 1, 1, 1 );
      addComponent( lblServ, 16, 2, 1, 1 );
      addComponent( lblServidor, 16, 3, 1, 1 );
      addComponent( lblExecucaoPgm, 17, 0, 1, 1 );
      addComponent( lblInicio, 18, 0, 1, 1 );
      addComponent( lblDataInic, 18, 1, 1, 1 );
      addComponent( lblHoraInic, 18, 2, 1, 1 );
      addComponent( lblFim, 19, 0, 1, 1 );
      addComponent( lblDataFim, 19, 1, 1, 1 );
      addComponent( lblHoraFim, 19, 2, 1, 1 );
      // The log area starts at row 20 and spans all five columns and three rows.
      addComponent( boxLogs, 20, 0, 5, 3 );

      // check box handler
      CheckBoxHandler handlerCheck = new CheckBoxHandler();
      // Keeps blPararErro in step with the check box.
      chkPararErro.addItemListener( handlerCheck );

      // Sizing and showing come last, after every component has been added, so the first layout
      // includes all of them.
      setSize(700,600);
      setVisible(true);
   } // fim do metodo construtor
   // classe interna para tratar o evento da caixa de selecao
   private class CheckBoxHandler implements ItemListener{

      public void itemStateChanged( ItemEvent event ){

         // SELECTED sets the stop-on-error flag and any other change clears it; the loop disables
         // the box while it runs, so the flag holds steady for the whole run.
         if(event.getStateChange() == ItemEvent.SELECTED)
            blPararErro = true;
         else
            blPararErro = false;
      }
   } // fim da classe CheckBoxHandler
   // rotina para capturar data e hora via Calendar
   public void setDataHora(){

      // Reads the current local time once, so all six fields come from the same instant.
      Calendar cal = Calendar.getInstance();

      int iDia = cal.get(Calendar.DAY_OF_MONTH);
      int iMes = cal.get(Calendar.MONTH);
      int iAno = cal.get(Calendar.YEAR);
      int iHora = cal.get(Calendar.HOUR_OF_DAY);
      int iMinuto = cal.get(Calendar.MINUTE);
      int iSegundo = cal.get(Calendar.SECOND);

      // Calendar.MONTH counts from 0, so January reads 0 and is shown as 1.
      iMes = iMes + 1;

      // The shown hour is one less than the clock hour, e.g. 14:05:09 becomes 13:05:09; at hour 0
      // it becomes 23 and the day number is lowered by one.
      if( iHora != 0 )
         iHora = iHora - 1;
      else
      {
         iHora = 23;
         iDia = iDia - 1;
      }

      // Fields are not zero-padded, so day 5 of month 3 reads 5/3/ followed by the year.
      strData = Integer.toString(iDia);
      strData += "/";
      strData += Integer.toString(iMes);
      strData += "/";
      strData += Integer.toString(iAno);

      // Same unpadded form, e.g. hour 9, minute 4, second 7 gives 9:4:7; strData and strHora are
      // shared fields that callers read right after this call.
      strHora = Integer.toString(iHora);
      strHora += ":";
      strHora += Integer.toString(iMinuto);
      strHora += ":";
      strHora += Integer.toString(iSegundo);
   }
   // gravando arquivo
   public void gravarDados(){
      // instanciando o FileOutputStream
      try(FileOutputStream arqvoOut = new FileOutputStream( strFile)){
         // instanciando o DataOutputStream
         DataOutputStream out = new DataOutputStream( arqvoOut );
         // Rewrites the file from scratch with the entire log text, so the file always matches
         // txaLogs instead of growing by appended pieces; writeBytes stores only the low byte of
         // each character.
         out.writeBytes( txaLogs.getText() );
         // Closing the wrapper also closes arqvoOut, so the try-with-resources close afterwards
         // has no further effect. Any failure, such as a missing directory, is printed and
         // swallowed, so callers never see it.
         out.close();
      }
      catch( Exception erro ){erro.printStackTrace();}
   }
   // metodo para organizacao dos JButton no painel
   private void addComponent( Component component,
   int row, int column, int width, int height ){
      // posicao no GridBagLayout
      constr.gridx = column;
      // row maps to gridy and column to gridx, so callers pass the row first even though
      // GridBagConstraints names x first.
      constr.gridy = row;
      // largura e altura do componente
      constr.gridwidth = width; 
      constr.gridheight = height;
      // insere o componente e suas restricoes no layout
      layout.setConstraints( component, constr );
      // setConstraints keeps its own copy of constr for this component, which is why the same
      // object can be reused for the next one.
      cont.add( component ); // inclui o componente
   }
   // Classe interna
   public class JButtonHandler implements ActionListener{

      /**
       * Set by registra and replaced on every registration; conecta calls it, so conecta before
       * any successful registra throws NullPointerException, which is caught as a generic error
       * and shown as E.
       */
      private IISDPA objIsdPa = null;
      /**
       * Holds the transaction from the last successful conecta; transmite, recebe, infoServ and
       * desconecta all act on it, and it is not cleared after a disconnect.
       */
      private IISDPAConexao objpaconn = null;
      private ISDPAStatusRecepcao objrecebestatus;
      private ISDStatus objStatus;
      private ISDInfoServidor objInfo = null;
            
      /**
       * strDadosLogs holds the log text read just before each new line is appended;
       * strNomeServidor stays empty in log lines until infoServ succeeds.
       */
      String strDadosLogs = "";
      String strNomeServidor = "";
      String strNomeAplic = "CCSRstPaJv";
     
      boolean blExceptionIsd = false;
      boolean blException = false;
      /**
       * blLoop is true while the loop runs and puts the steps in quiet mode. blTemErro is the
       * result flag the loop reads after each step: every step except infoServ clears it at entry
       * and sets it in either catch block.
       */
      boolean blLoop = false, blTemErro = false;
      // evento de acao dos JButtons
      public void actionPerformed( ActionEvent e ) {

         // The wait cursor covers the whole synchronous step; for Loop it is reset as soon as the
         // thread has been started.
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         // Every press, Parar Loop and Limpar included, zeroes all ten counters first, so a single
         // step always shows an execution count of 1 and a Loop run counts from 0. Pressing Parar
         // Loop during a run also zeroes the counts the loop keeps adding to.
         lQtdeExecReg = 0; lQtdeErrosReg = 0;
         lQtdeExecCon = 0; lQtdeErrosCon = 0;
         lQtdeExecTx = 0;  lQtdeErrosTx = 0;
         lQtdeExecRx = 0;  lQtdeErrosRx = 0;
         lQtdeExecDesc = 0; lQtdeErrosDesc = 0;
                  
         // Clears the start and end labels so they show only times set by this press.
         lblDataInic.setText("");
         lblHoraInic.setText("");
         lblDataFim.setText("");
         lblHoraFim.setText("");
                 
         // Dispatches by source button; only Loop hands its work to a new thread, so this event
         // thread stays free to handle Parar Loop while the cycle runs.
         if( e.getSource() == butRegistra)
            registra();
         else if (e.getSource() == butConecta )
            conecta();
         else if( e.getSource() == butTransmite)
            transmite();
         else if( e.getSource() == butRecebe)
            recebe();
         else if( e.getSource() == butDesconecta)
            desconecta();
         else if ( e.getSource() == butInfo )
            infoServ();
         else if ( e.getSource() == butLoop )
            new Thread(this::loop).start(); // o botao Parar Loop continua atendido
         else if( e.getSource() == butPararLoop)
            blContinuaLoop = false;
         else if( e.getSource() == butLimpar)
            limpar();
         
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

      // metodo de registro
      private void registra(){
         
          // The execution count rises before the call, so a failed attempt counts both as an
          // execution and as an error.
          lQtdeExecReg++;
          lblQtdeExecRegistra.setText(Long.toString(lQtdeExecReg));
          
          // Flags are cleared at entry so that, when the loop reads blTemErro, it reflects only
          // this attempt.
          blTemErro = false; blException = false; blExceptionIsd = false;
          
          try
            {
               // Outside the loop, each step logs a start line, stamps the start labels and saves
               // the file before calling the library. Inside the loop these are skipped, and only
               // error lines and summaries are written.
               if(!blLoop)
               {
                  strDadosLogs = txaLogs.getText();
                  setDataHora();
                  lblDataInic.setText(strData);
                  lblHoraInic.setText(strHora);
                  // Log lines are the date, the time, the fixed tag CCSRstPaJv and the server
                  // name, separated by double spaces.
                  txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Registrando aplicacao no servidor\n");
                  gravarDados();
               }
               // instancia o objeto PA
               objIsdPa = ISDPAFactory.criarObjeto("CCompPA", Integer.parseInt(txtServico.getText())); 

               // The end time is stamped only if the library call returned without throwing.
               if(!blLoop)
               {
                  setDataHora();
                  lblDataFim.setText(strData);
                  lblHoraFim.setText(strHora);
               }
            } // fim do try
            catch (ISDException erro)
            {
                // Library errors log the failing function, the primary and secondary codes and the
                // message; the code label shows the primary code in float form, e.g. 8 becomes
                // 8.0.
                lQtdeErrosReg++;
                
               strDadosLogs = txaLogs.getText();
               setDataHora();
               txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
               blExceptionIsd = true;
               blTemErro = true;
               
               lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
               lblCodRetRegistra.setText(Float.toString(erro.getCodigoErro()));
               
               erro.printStackTrace();
            }
          catch(Exception erro)
          {
              // Any other exception, e.g. parseInt failing on a non-numeric service field, logs a
              // generic line and shows E as the code.
              strDadosLogs = txaLogs.getText();
              setDataHora();
              txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro\n"); 
              blException = true;
              blTemErro = true;
              
              lQtdeErrosReg++;
              lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
              lblCodRetRegistra.setText("E");
              
              erro.printStackTrace();
          }
          
          
          try
         {
             // The file is saved again on every path, so error lines reach disk too; gravarDados
             // already catches its own failures.
             gravarDados();
         }
         catch(Exception erro){erro.printStackTrace();}
      } // fim do metodo registra

      // metodo de conecta
      private void conecta(){

         // The application name is read from the field on every call, so an edit between presses
         // takes effect on the next connection.
         strAplic = new String(txtAplicacao.getText());
         lQtdeExecCon++;
         lblQtdeExecConecta.setText(Long.toString(lQtdeExecCon));
            
         blTemErro = false; blException = false; blExceptionIsd = false;
         
            try
            {
               if(!blLoop)
               {
                  strDadosLogs = txaLogs.getText();
                  setDataHora();
                  lblDataInic.setText(strData);
                  lblHoraInic.setText(strHora);
                  txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Conectando a transação\n");
                  gravarDados();
               }
               // conecta a transacao
               objpaconn = objIsdPa.conectarTransacao(strAplic);

               if(!blLoop)
               {
                  setDataHora();
                  lblDataFim.setText(strData);
                  lblHoraFim.setText(strHora);
               }
            } // fim do try
            catch (ISDException erro)
            {
                lQtdeErrosCon++;
                
               strDadosLogs = txaLogs.getText();
               setDataHora();
               txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
               
               lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
               // Shows the primary code as a float string; a non-library failure shows E instead,
               // for example a NullPointerException when no access-plan object exists yet.
               lblCodRetConecta.setText(Float.toString(erro.getCodigoErro()));
               
               blExceptionIsd = true;
               blTemErro = true;
               
               erro.printStackTrace();
            }
         catch(Exception erro)
         {
             strDadosLogs = txaLogs.getText();
             setDataHora();
             txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro\n"); 
             blException = true;
             blTemErro = true;
             
             lQtdeErrosCon++;
              lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
              lblCodRetConecta.setText("E");
              
             erro.printStackTrace();
         }
         
         try
         {
                     gravarDados();
         }
         catch(Exception erro){erro.printStackTrace();}
      } // fim do metodo conecta

      // metodo de transmite
      private void transmite(){

         // Replaced by the encoded bytes before transmission; the one-byte initial array is never
         // sent, because any failure jumps to a catch first.
         byte[] bufConv = new byte[1];
         
          lQtdeExecTx++;
          lblQtdeExecTransmite.setText(Long.toString(lQtdeExecTx));

          blTemErro = false; blException = false; blExceptionIsd = false;
          
            try
            {
               // obtendo o tamanho da string de dados
               String strSaida = txtTxDados.getText();
               // convertendo os dados
               bufConv = strSaida.getBytes("Cp037");
               
               if(!blLoop)
               {
                  strDadosLogs = txaLogs.getText();
                  setDataHora();
                  lblDataInic.setText(strData);
                  lblHoraInic.setText(strHora);
                  txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Transmitindo os dados\n");
                  gravarDados();
               }
               // Sends the text of txtTxDados encoded in EBCDIC code page 037 (Cp037), one byte
               // per character, over the connection opened by conecta; before any conecta,
               // objpaconn is null and the call ends in the generic catch with E.
               objpaconn.transmitir(bufConv);

               if(!blLoop)
               {
                  setDataHora();
                  lblDataFim.setText(strData);
                  lblHoraFim.setText(strHora);
               }
            } // fim do try
            catch (ISDException erro)
            {
                lQtdeErrosTx++;
                lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
                
               strDadosLogs = txaLogs.getText();
               lblCodRetTransmite.setText(Float.toString(erro.getCodigoErro()));
               setDataHora();
               txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
               
               blExceptionIsd = true;
               blTemErro = true;
               erro.printStackTrace();
            }
         catch(Exception erro)
         {
             strDadosLogs = txaLogs.getText();
             setDataHora();
             txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro\n"); 
             blException = true;
             blTemErro = true;
             
             lQtdeErrosTx++;
             lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
             lblCodRetTransmite.setText("E");
             
             erro.printStackTrace();
         }
         
         try
         {
                     gravarDados();
         }
         catch(Exception erro){erro.printStackTrace();}
      } // fim do metodo transmite

      // metodo de recebe
      private void recebe(){

         // Both start at 0, so the receive loop always runs at least once.
         int iStatusRx = 0, iCodRetApl = 0;
         String strEntrada = new String();
         String strDados = new String();
            
          lQtdeExecRx++;
          lblQtdeExecRecebe.setText(Long.toString(lQtdeExecRx));
          
          blTemErro = false; blException = false; blExceptionIsd = false;
         
            try
            {
               if(!blLoop)
               {
                  strDadosLogs = txaLogs.getText();
                  setDataHora();
                  lblDataInic.setText(strData);
                  lblHoraInic.setText(strHora);
                  txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Recebendo os dados\n");
                  gravarDados();
               }
               // recebe enquanto o status for 0 ou 16 e o retorno da aplicacao for 0
               while( (iStatusRx == 0 || iStatusRx == 16) && iCodRetApl == 0 )
               {
                  // Keeps receiving while the status is 0 or 16 and the application return code is
                  // 0. Any other status or a nonzero return code ends the loop after that chunk is
                  // shown, e.g. statuses 16, 16 and then 4 give three receives and three appended
                  // chunks.
                  objrecebestatus = objpaconn.receber();
                  byte[] bufRx = objrecebestatus.getBufferRx();
                  // Labels are overwritten on each pass, so they end up showing the last status
                  // and return code received.
                  iStatusRx = objrecebestatus.getStatusRecepcao();
                  lblCodRetRecebe.setText(Integer.toString(iStatusRx));
                  iCodRetApl = objrecebestatus.getCodRetornoAplicacao();
                  lblCodRetAplic.setText(Integer.toString(iCodRetApl));
                  // obtendo a string convertida
                  strEntrada = new String( bufRx, 0, bufRx.length, "Cp037");
                  // atualizando o campo
                  strDados = txtRxDados.getText();
                  // Each chunk is decoded from Cp037 using its full buffer length and appended to
                  // whatever the field already holds, so data builds up across presses and loop
                  // cycles until limpar clears it.
                  txtRxDados.setText( strDados + strEntrada );
               }

               if(!blLoop)
               {
                  setDataHora();
                  lblDataFim.setText(strData);
                  lblHoraFim.setText(strHora);
               }
            } // fim do try
            catch (ISDException erro)
            {
                lQtdeErrosRx++;
                lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));
                lblCodRetRecebe.setText(Float.toString(erro.getCodigoErro()));
                
               strDadosLogs = txaLogs.getText();
               setDataHora();
               txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
               
               blExceptionIsd = true;
               blTemErro = true;
               erro.printStackTrace();
            }
         catch(Exception erro)
         {
             strDadosLogs = txaLogs.getText();
             setDataHora();
             txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro\n"); 
             blException = true;
             blTemErro = true;
             
             lQtdeErrosRx++;
              lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));
              lblCodRetRecebe.setText("E");
              
             erro.printStackTrace();
         }
         
         try
         {
                     gravarDados();
         }
         catch(Exception erro){erro.printStackTrace();}
      } // fim do metodo recebe

      // metodo de desconecta
      private void desconecta(){

          lQtdeExecDesc++;
          lblQtdeExecDesconecta.setText(Long.toString(lQtdeExecDesc));
         
          blTemErro = false; blException = false; blExceptionIsd = false;
          
            try
            {
               if(!blLoop)
               {
                  strDadosLogs = txaLogs.getText();
                  setDataHora();
                  lblDataInic.setText(strData);
                  lblHoraInic.setText(strHora);
                  txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Desconectando a Transação\n");
                  gravarDados();
               }
               // desconecta a transacao
               if(objpaconn != null)
               {
                  // Skipped when no connection has been opened yet, so desconecta before any
                  // conecta only logs and stamps times. After a disconnect objpaconn still refers
                  // to the same object, so a later desconecta calls it again.
                  objpaconn.desconectarTransacao();
               }
               // Because the null case does not throw, the end time is still stamped when no
               // connection existed.
               if(!blLoop)
               {
                  setDataHora();
                  lblDataFim.setText(strData);
                  lblHoraFim.setText(strHora);
               }
            } // fim do try
            catch (ISDException erro)
            {
                lQtdeErrosDesc++;
                lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));
                lblCodRetDesconecta.setText(Float.toString(erro.getCodigoErro()));
               strDadosLogs = txaLogs.getText();
               setDataHora();
               txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
               
               blExceptionIsd = true;
               blTemErro = true;
               erro.printStackTrace();
            }
         catch(Exception erro)
         {
             lQtdeErrosDesc++;
             lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));
             lblCodRetDesconecta.setText("E");
             
             strDadosLogs = txaLogs.getText();
             setDataHora();
             txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro\n"); 
             blException = true;
             blTemErro = true;
             
             erro.printStackTrace();
         }
         
         try
         {
                     gravarDados();
         }
         catch(Exception erro){erro.printStackTrace();}
      } // fim do metodo desconecta

      // metodo de informacoes
      private void infoServ(){
         
          // blTemErro is not touched here, so a failed info query never stops the loop; the cycle
          // goes on to transmite with the flag as conecta left it.
          blException = false; blExceptionIsd = false; 
          
            try
            {
               if(!blLoop)
               {
                  strDadosLogs = txaLogs.getText();
                  setDataHora();
                  lblDataInic.setText(strData);
                  lblHoraInic.setText(strHora);
                  txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Acessando Informações do Servidor\n");
                  gravarDados();
               }
               // objeto de InfoServidor
               objInfo = objpaconn.consultarInfoServidor();
               // The server name is kept in strNomeServidor and appears in every later log line
               // written by the other steps.
               lblServidor.setText( objInfo.getNomeServidor());
               strNomeServidor = objInfo.getNomeServidor();
               
               if(!blLoop)
               {
                  setDataHora();
                  lblDataFim.setText(strData);
                  lblHoraFim.setText(strHora);
               }
            } // fim do try
            catch ( ISDException erro )
            {
               // Errors show only in the info code label and the log, because this step has no
               // execution or error counter.
               lblCodRetInfo.setText(Float.toString(erro.getCodigoErro()));
               strDadosLogs = txaLogs.getText();
               setDataHora();
               txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
               blExceptionIsd = true;
               erro.printStackTrace();
            }
         catch( Exception erro )
         {
             strDadosLogs = txaLogs.getText();
             setDataHora();
             txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro\n"); 
             blException = true;
             
             lblCodRetInfo.setText("E");
             
             erro.printStackTrace();
            
         }
         
         try
         {
                     gravarDados();
         }
         catch(Exception erro){erro.printStackTrace();}
      } // fim do metodo infoServ
      
     // metodo Loop
      private void loop()
      {
         long lQtdeExecLoop;
         long lQtdeExecLogs;
         // Counts are parsed from the fields at the start. A Qtde.Loop of 0 or less is never
         // matched by lContLoop, so the run then lasts until Parar Loop or an error stop, and a
         // Qtde.Exec.(Log) of 0 or less produces no periodic summary lines.
         lQtdeExecLoop = Integer.parseInt(txtQtdeLoop.getText());
         lQtdeExecLogs = Integer.parseInt(txtQtdeExecLog.getText());
         // Disables every button except Parar Loop, along with the four setting fields and the
         // check box. The TX data field and the log file list stay usable, so a change there takes
         // effect on the next transmit or save.
         butRegistra.setEnabled(false);
         butConecta.setEnabled(false);
         butTransmite.setEnabled(false);
         butRecebe.setEnabled(false);
         butDesconecta.setEnabled(false);
         butLoop.setEnabled(false);
         butLimpar.setEnabled(false);
         butInfo.setEnabled(false);
         
         txtQtdeLoop.setEnabled(false);
         txtQtdeExecLog.setEnabled(false);
         txtServico.setEnabled(false);
         txtAplicacao.setEnabled(false);
         chkPararErro.setEnabled(false);
         
         // lContLoop counts the cycles started, and lContLogs counts toward the next summary line;
         // completed cycles are tallied as either with errors or without errors.
         long lContLoop = 0;
         long lContLogs = 0;
         long lQtdeExecComErros = 0;
         long lQtdeExecSemErros = 0;
         
         // blContinuaLoop must be set before the first pass, because the outer do-while tests it
         // only at the end of each cycle.
         blContinuaLoop = true;
         blLoop = true;
            
         // The log is cleared at the start of each run, so the file rewritten next holds only this
         // run.
         txaLogs.setText("");
            
         strDadosLogs = txaLogs.getText();
         setDataHora();
         lblDataInic.setText(strData);
         lblHoraInic.setText(strHora);
         txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "=====>>  Inicio do Loop  <<=====" + "\n");
         gravarDados();
       
            do
            {                
               lContLoop++;
               lContLogs++;
               
               // blContinua records whether this cycle is still error-free; once it is false, the
               // remaining steps are skipped and the cycle is counted as failed.
               boolean blContinua = true;
                  
               // blFlagReg stays true until registra succeeds, and the test after this block uses
               // it to decide whether the cycle goes on.
               boolean blFlagReg = true;
               
               // repete o registro ate obter sucesso
               do
               {
                  // Without stop-on-error, a failing registration is retried at once until it
                  // succeeds or Parar Loop is pressed. With stop-on-error, the first failure
                  // counts one failed cycle and leaves the retry loop with blFlagReg still true,
                  // which ends the run at the else below.
                  registra();

                  if(blTemErro)
                  {
                     if(blPararErro)
                     {
                        lQtdeExecComErros++;
                        break;
                     }
                     else
                     if(blContinuaLoop == false)
                     break;
                  
                  }
                  else
                     blFlagReg = false;
               
               }while(blFlagReg);
               
               // This branch is taken only after a successful registration; otherwise the else
               // breaks out of the run.
               if(!blFlagReg)
               {
                  // Each failure in conecta, transmite or recebe calls desconecta and skips the
                  // rest of the cycle. With stop-on-error, the break in these branches leaves the
                  // outer do-while, since the registration loop has already ended, after counting
                  // the cycle once.
                  conecta();
               
                  if(blTemErro)
                  {
                     desconecta();
                     blContinua = false;
                     
                     if(blPararErro)
                     {
                        lQtdeExecComErros++;
                        break;
                     }
                  }
                  else
                  {
                     // Server info is queried only after a successful connection, which refreshes
                     // the server name used in log lines.
                     infoServ();
                  }
                     
                  if(blContinua)
                  {
                     transmite();
                     
                     if(blTemErro)
                     {
                        desconecta();
                        blContinua = false;
                                
                        if(blPararErro)
                        {
                           lQtdeExecComErros++;
                           break;
                        }
                     }
                  }
                     
                  if(blContinua)
                  {
                     recebe();
                     
                     if(blTemErro)
                     {
                        desconecta();
                        blContinua = false;
                              
                        if(blPararErro)
                        {
                           lQtdeExecComErros++;
                           break;
                        }
                     }
                  }
                  
                  // A clean cycle disconnects normally and counts as a success. A failed cycle has
                  // already disconnected when it failed and is counted once here by the else.
                  if(blContinua)
                  {
                     desconecta();
                           
                     lQtdeExecSemErros++;
                  }
                  else
                     lQtdeExecComErros++;
               
                  // A summary is written every lQtdeExecLogs cycles; for example, with 500 cycles
                  // and 100 per summary it comes after cycles 100, 200, 300, 400 and 500, and the
                  // counter restarts at 0 each time.
                  if( lContLogs == lQtdeExecLogs )
                  {
                     lContLogs = 0;
                           
                     strDadosLogs = txaLogs.getText();
                     setDataHora();
                     txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Qtde.Exec.: " + lContLoop + "  " + "Qtde.Exec.Sem Erros: " + lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: " + lQtdeExecComErros + " \n");
                           
                     gravarDados();
                  }

                  // The cycle limit is checked after the summary, so the last cycle's summary is
                  // still written before the run stops.
                  if( lContLoop == lQtdeExecLoop )
                     break;
               }
               else
                  break;
            }while( blContinuaLoop != false );
               
            // Every exit from the do-while reaches this point, whether by count, by Parar Loop or
            // by a stop-on-error break, so the final totals line and end time are written and the
            // controls are re-enabled.
            strDadosLogs = txaLogs.getText();
            setDataHora();
            lblDataFim.setText(strData);
            lblHoraFim.setText(strHora);
            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Fim do Loop => " + "  " + "Qtde.Exec.: " + lContLoop + "  " + "Qtde.Exec.Sem Erros: " + lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: " + lQtdeExecComErros + " \n");
            gravarDados();
            
            // blLoop is cleared before the controls come back, so manual steps resume logging
            // their start lines and times.
            blLoop = false;
            butRegistra.setEnabled(true);
            butConecta.setEnabled(true);
            butTransmite.setEnabled(true);
            butRecebe.setEnabled(true);
            butDesconecta.setEnabled(true);
            butLoop.setEnabled(true);
            butLimpar.setEnabled(true);
            butInfo.setEnabled(true);
         
            txtQtdeLoop.setEnabled(true);
            txtQtdeExecLog.setEnabled(true);
            txtServico.setEnabled(true);
            txtAplicacao.setEnabled(true);
            chkPararErro.setEnabled(true);
      } // fim do metodo Loop
      
      // metodo limpar
      private void limpar(){
         
         // Restores the defaults the constructor sets and returns every result label to its dashes
         // placeholder.
         txtQtdeLoop.setText("500");
         txtQtdeExecLog.setText("100");
         txtServico.setText("1");
         txtAplicacao.setText("ISDD0040");
         txtTxDados.setText("1");
         txtRxDados.setText("");
         txaLogs.setText("");
         
         lblCodRetAplic.setText("--------");
         lblCodRetInfo.setText("--------");
         lblServidor.setText("--------");
         lblCodRetRegistra.setText("--------");
         lblCodRetConecta.setText("--------");
         lblCodRetTransmite.setText("--------");
         lblCodRetRecebe.setText("--------");
         lblCodRetDesconecta.setText("--------");
         lblQtdeExecRegistra.setText("--------");
         lblQtdeExecConecta.setText("--------");
         lblQtdeExecTransmite.setText("--------");
         lblQtdeExecRecebe.setText("--------");
         lblQtdeExecDesconecta.setText("--------");
         lblQtdeErrosRegistra.setText("--------");
         lblQtdeErrosConecta.setText("--------");
         lblQtdeErrosTransmite.setText("--------");
         lblQtdeErrosRecebe.setText("--------");
         lblQtdeErrosDesconecta.setText("--------");
         lblDataInic.setText("--------");
         lblHoraInic.setText("--------");
         lblDataFim.setText("--------");
         lblHoraFim.setText("--------");
          
            
         lQtdeExecReg = 0;
         lQtdeExecCon = 0;
         lQtdeExecTx = 0;
         lQtdeExecRx = 0;
         lQtdeExecDesc = 0;
            
         lQtdeErrosReg = 0;
         lQtdeErrosCon = 0;
         lQtdeErrosTx = 0;
         lQtdeErrosRx = 0;
         lQtdeErrosDesc = 0;
      }
     
   } // fim da classe interna
}
