/*
 * Swing test bench that drives a remote-transaction client through register, connect, transmit,
 * receive (with restart handling) and disconnect, either one step per button or as a repeated
 * cycle. The constructor builds a grid of inputs, per-step result labels and a log area, and sends
 * every button to one JButtonHandler. The handler's step methods share the registered object and
 * the open connection through its fields, so they only work when called in that order. Each step
 * adds a timestamped line to the log area and rewrites the selected log file with the whole log
 * text. The cycle runs on its own thread, reads flags set from the event thread, and checks
 * blTemErro after each step to decide whether to disconnect early, stop, or go on.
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
 * The frame holds the state the handler reads: the log file path, the stop-on-error flag, the
 * cycle's continue flag and the per-step execution and error counters, which the handler zeroes on
 * every button click.
 */
public class CicloCompComRstPA extends JFrame
{
	//Declara as opcoes de processamento
	private JButton butRegistra, butConecta, butTransmite, butRecebe, butDesconecta, butLoop, butLimpar, butPararLoop, butInfo;
	
	/**
	 * Result labels start as "--------" to mark a value not yet set, and limpar puts that text
	 * back; the step methods overwrite them with counts, return codes, dates and times.
	 */
	private JLabel lblConfig, lblQtdeLoop, lblQtdeExecLog, lblAplicacao, lblServico, lblTxDados, lblNomeArqvo, lblRecepcaoDados, lblRxDados, lblCodigoRetAplic, lblCodRetAplic, lblExecucoes, lblCodRetExec, lblQtdeExec, lblQtdeErros, lblRegistra, lblConecta, lblTransmite, lblRecebe,
				   lblDesconecta, lblCodRetRegistra, lblCodRetConecta, lblCodRetTransmite, lblCodRetRecebe, lblCodRetDesconecta, lblQtdeExecRegistra, lblQtdeExecConecta, lblQtdeExecTransmite,
				   lblQtdeExecRecebe, lblQtdeExecDesconecta, lblQtdeErrosRegistra, lblQtdeErrosConecta, lblQtdeErrosTransmite, lblQtdeErrosRecebe, lblQtdeErrosDesconecta, lblInformacoes, lblCodigoRetInfo,
				   lblCodRetInfo, lblServ, lblServidor, lblExecucaoPgm, lblInicio, lblDataInic, lblHoraInic, lblFim, lblDataFim, lblHoraFim;
	
	/**
	 * Its state is copied into blPararErro by CheckBoxHandler, and the cycle reads that field
	 * rather than the box.
	 */
	private JCheckBox chkPararErro;
	
	/**
	 * Lists strNomeArqvo; the selected index is then used to pick an entry from strArqvoSel, so
	 * both arrays must keep the same order and length.
	 */
	private JComboBox cboNomeArqvo;
	
	/**
	 * The only store of the log: every step saves its current text, appends one line and writes it
	 * back, and gravarDados copies all of it to the file.
	 */
	private JTextArea txaLogs;
	/**
	 * The defaults given in the constructor are restored by limpar, so a change to one should be
	 * made in both places.
	 */
	private JTextField txtAplicacao, txtQtdeLoop, txtQtdeExecLog, txtServico, txtTxDados, txtRxDados;
	
	/**
	 * strData and strHora are overwritten by each setDataHora call and read right after it;
	 * strFile is rebuilt by the combo listener; strAplic is read from the field on each conecta.
	 */
	private String strAplic, strData, strHora, strFile;

	/**
	 * Ten file names, offered by the combo box in this order.
	 */
	private String strNomeArqvo[] = {"CCCRstPaJv_01.txt","CCCRstPaJv_02.txt","CCCRstPaJv_03.txt","CCCRstPaJv_04.txt","CCCRstPaJv_05.txt",
				"CCCRstPaJv_06.txt","CCCRstPaJv_07.txt","CCCRstPaJv_08.txt","CCCRstPaJv_09.txt","CCCRstPaJv_10.txt"};

	/**
	 * Position-for-position copies of strNomeArqvo; the combo index selects the file name from
	 * this array.
	 */
	private String strArqvoSel[] ={new String(strNomeArqvo[0]),new String(strNomeArqvo[1]),new String(strNomeArqvo[2]),new String(strNomeArqvo[3]),new String(strNomeArqvo[4]),
				new String(strNomeArqvo[5]),new String(strNomeArqvo[6]),new String(strNomeArqvo[7]),new String(strNomeArqvo[8]),new String(strNomeArqvo[9])};
	
	private Container cont;
	
	private GridBagLayout layout;
	
	/**
	 * One constraints object is reused by every addComponent call, which overwrites its grid
	 * fields each time; settings such as fill therefore carry over to all later components.
	 */
	private GridBagConstraints constr;
						  
	//Cria variaveis para controle do loop 
	boolean blPararErro = false;
	/**
	 * Written on the event thread by Parar Loop and read by the cycle thread on each pass;
	 * volatile makes that write visible to the other thread.
	 */
	volatile boolean blContinuaLoop = false;
	/**
	 * Shared by the handler's step methods. actionPerformed zeroes them on every click, so after a
	 * single-step click the count label reads 1, while during a cycle they build up across passes.
	 */
	long lQtdeExecReg, lQtdeExecCon, lQtdeExecTx, lQtdeExecRx, lQtdeExecDesc, lQtdeErrosReg, lQtdeErrosCon, lQtdeErrosTx, lQtdeErrosRx, lQtdeErrosDesc;
	
	/**
	 * The constructor already makes the window visible, so the close operation is set on a frame
	 * that is already showing.
	 */
	public static void main(String arg[])
    {
        CicloCompComRstPA application = new CicloCompComRstPA();
          
        application.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
        
    /**
     * Builds every control with its default, attaches the handlers, places the controls on a
     * GridBagLayout grid, and shows a 700x600 frame.
     */
    public CicloCompComRstPA()
    {
        super("Teste ISD 3.0 - Ciclo Completo Com Restart (PA Java)");
        
        cont = getContentPane();
        layout = new GridBagLayout();
        cont.setLayout(layout);
	
        constr = new GridBagConstraints();

        // Wraps the log area's scroll pane so it can occupy one grid cell spanning 5 columns and 3
        // rows at the bottom.
        Box boxLogs = Box.createHorizontalBox();
        
        //Cria os botoes e suas acoes
        butRegistra = new JButton("Registra   ");
        butConecta = new JButton("Conecta    ");
        butTransmite = new JButton("Transmite ");
        butRecebe = new JButton("Recebe     ");
        butDesconecta = new JButton("Desconecta");
        butInfo = new JButton("Info       ");
        butLoop = new JButton("Loop       ");
        butPararLoop = new JButton("Parar Loop ");
        butLimpar = new JButton("Limpar     ");
        
        // A single handler instance serves all nine buttons, so its fields (registered object,
        // connection, server name) carry over from one click to the next.
        JButtonHandler handler = new JButtonHandler();
        butRegistra.addActionListener(handler);
        butConecta.addActionListener(handler);
        butTransmite.addActionListener(handler);
        butRecebe.addActionListener(handler);
        butDesconecta.addActionListener(handler);
        butInfo.addActionListener(handler);
        butLoop.addActionListener(handler);
        butPararLoop.addActionListener(handler);
        butLimpar.addActionListener(handler);
        
        lblConfig = new JLabel("====>>>  Configura\u00e7\u00f5es:  <<<====");
        lblQtdeLoop = new JLabel("Qtde.Loop:");
        txtQtdeLoop = new JTextField("500",8);
        lblQtdeExecLog = new JLabel("Qtde.Exec.(Log):");
        txtQtdeExecLog = new JTextField("100",8);
        lblServico = new JLabel("Servi\u00e7o:");
        txtServico = new JTextField("1",8);
        lblAplicacao = new JLabel("Aplicacao:");
        txtAplicacao = new JTextField("SBAT0735",8);
        chkPararErro = new JCheckBox("Parar Erro?");
        lblTxDados = new JLabel("TX Dados:");
        txtTxDados = new JTextField("00010000001");
        
        lblNomeArqvo = new JLabel("Arqvo Log:");
        // Nine visible rows for ten entries, so the drop-down list scrolls.
        cboNomeArqvo = new JComboBox(strNomeArqvo);
        cboNomeArqvo.setMaximumRowCount(9);
        strFile = "C:/Publico/Logs/" + strArqvoSel[0]; // o primeiro item ja vem selecionado
        // Rebuilds the path from the fixed log folder plus the strArqvoSel entry at the selected
        // index. It fires on both the deselect and the select event, and both times it reads the
        // current index, so the result is the same.
        cboNomeArqvo.addItemListener(
		  new ItemListener(){
		   public void itemStateChanged(ItemEvent event){
		     strFile = "";
		     strFile= "C:/Publico/Logs/";
		     strFile += strArqvoSel[cboNomeArqvo.getSelectedIndex()]; 
		    }
		  }
		);
        
        lblRecepcaoDados = new JLabel("====>>>  Recep\u00e7\u00e3o de Dados:  <<<====");
        lblRxDados = new JLabel("Dados:");
        txtRxDados = new JTextField();
        lblCodigoRetAplic = new JLabel("C\u00f3d.Ret.Apl:");
        lblCodRetAplic = new JLabel("--------");
        lblExecucoes = new JLabel("====>>>  Execu\u00e7\u00f5es:  <<<====");
        lblCodRetExec = new JLabel("C\u00f3d.Ret.");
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
        lblInformacoes = new JLabel("====>>>  Informa\u00e7\u00f5es:  <<<====");
        lblCodigoRetInfo = new JLabel("C\u00f3d.Ret.:");
        lblCodRetInfo = new JLabel("--------");
        lblServ = new JLabel("Servidor:");
        lblServidor = new JLabel("--------");
        lblExecucaoPgm = new JLabel("====>>>  Execu\u00e7\u00e3o do Programa:  <<<====");
        lblInicio = new JLabel("Inicio:");
        lblDataInic = new JLabel("--------");
        lblHoraInic = new JLabel("--------");
        lblFim = new JLabel("Final:");
        lblDataFim = new JLabel("--------");
        lblHoraFim = new JLabel("--------");
        // Line wrap keeps long error lines inside the area's width instead of scrolling sideways.
        txaLogs = new JTextArea("",5,5);
        txaLogs.setLineWrap(true);
        boxLogs.add(new JScrollPane(txaLogs));
       
        // Set once here, and applies to every component added below because constr is shared.
        constr.fill = GridBagConstraints.HORIZONTAL;
        
        // Arguments are row, column, width and height; the action buttons all sit in column 4,
        // beside the inputs and results of each row.
        addComponent(lblConfig, 0, 0, 1, 1);
        addComponent(butRegistra, 0, 4, 1, 1);
        
        addComponent(lblQtdeLoop, 1, 0, 1, 1);
	    addComponent(txtQtdeLoop, 1, 1, 1, 1);
	    addComponent(lblServico, 1, 2, 1, 1);
	    addComponent(txtServico, 1, 3, 1, 1);
	    addComponent(butConecta, 1, 4, 1, 1);
	    
		addComponent(lblQtdeExecLog, 2, 0, 1, 1);
	    addComponent(txtQtdeExecLog, 2, 1, 1, 1);
	    addComponent(chkPararErro, 2, 2, 1, 1);
	    addComponent(butTransmite, 2, 4, 1, 1);
	    
	    addComponent(lblAplicacao, 3, 0, 1, 1);
	    addComponent(txtAplicacao, 3, 1, 1, 1);
	    addComponent(lblTxDados, 3, 2, 1, 1);
	    addComponent(txtTxDados, 3, 3, 1, 1);
	    addComponent(butRecebe, 3, 4, 1, 1);
	    
	    addComponent(lblNomeArqvo, 4, 0, 1, 1);
	    addComponent(cboNomeArqvo, 4, 1, 1, 1);
	    addComponent(butDesconecta, 4, 4, 1, 1);
	    
	    addComponent(lblRecepcaoDados, 5, 0, 1, 1);
	    
	    addComponent(lblCodigoRetAplic, 6, 0, 1, 1);
	    addComponent(lblCodRetAplic, 6, 1, 1, 1);
	    addComponent(butInfo, 6, 4, 1, 1);
	    
	    addComponent(lblRxDados, 7, 0, 1, 1);
	    // Spans columns 1 to 3 so the received text, which grows with each receive, has room.
	    addComponent(txtRxDados, 7, 1, 3, 1);
	    
	    addComponent(lblExecucoes, 8, 0, 1, 1);
	    addComponent(butLoop, 8, 4, 1, 1);
	    
	    addComponent(lblCodRetExec, 9, 1, 1, 1);
	    addComponent(lblQtdeExec, 9, 2, 1, 1);
	    addComponent(lblQtdeErros, 9, 3, 1, 1);
	    addComponent(butPararLoop, 9, 4, 1, 1);
	    
	    addComponent(lblRegistra, 10, 0, 1, 1);
	    addComponent(lblCodRetRegistra, 10, 1, 1, 1);
	    addComponent(lblQtdeExecRegistra, 10, 2, 1, 1);
	    addComponent(lblQtdeErrosRegistra, 10, 3, 1, 1);
	    
	    addComponent(lblConecta, 11, 0, 1, 1);
	    addComponent(lblCodRetConecta, 11, 1, 1, 1);
	    addComponent(lblQtdeExecConecta, 11, 2, 1, 1);
	    addComponent(lblQtdeErrosConecta, 11, 3, 1, 1);
	    addComponent(butLimpar, 11, 4, 1, 1);
	    
	    addComponent(lblTransmite, 12, 0, 1, 1);
	    addComponent(lblCodRetTransmite, 12, 1, 1, 1);
	    addComponent(lblQtdeExecTransmite, 12, 2, 1, 1);
	    addComponent(lblQtdeErrosTransmite, 12, 3, 1, 1);
	    
	    addComponent(lblRecebe, 13, 0, 1, 1);
	    addComponent(lblCodRetRecebe, 13, 1, 1, 1);
	    addComponent(lblQtdeExecRecebe, 13, 2, 1, 1);
	    addComponent(lblQtdeErrosRecebe, 13, 3, 1, 1);
	    
	    addComponent(lblDesconecta, 14, 0, 1, 1);
	    addComponent(lblCodRetDesconecta, 14, 1, 1, 1);
	    addComponent(lblQtdeExecDesconecta, 14, 2, 1, 1);
	    addComponent(lblQtdeErrosDesconecta, 14, 3, 1, 1);
	    
	    addComponent(lblInformacoes, 15, 0, 1, 1);
	    
	    addComponent(lblCodigoRetInfo, 16, 0, 1, 1);
	    addComponent(lblCodRetInfo, 16, 1, 1, 1);
	    addComponent(lblServ, 16, 2, 1, 1);
	    addComponent(lblServidor, 16, 3, 1, 1);
	    
	    addComponent(lblExecucaoPgm, 17, 0, 1, 1);
	    
	    addComponent(lblInicio, 18, 0, 1, 1);
	    addComponent(lblDataInic, 18, 1, 1, 1);
	    addComponent(lblHoraInic, 18, 2, 1, 1);
	    
	    addComponent(lblFim, 19, 0, 1, 1);
	    addComponent(lblDataFim, 19, 1, 1, 1);
	    addComponent(lblHoraFim, 19, 2, 1, 1);
	    
	    // Last grid row, spanning all five columns and three rows.
	    addComponent(boxLogs, 20, 0, 5, 3);
	    
	    CheckBoxHandler handlerCheck = new CheckBoxHandler();
        chkPararErro.addItemListener(handlerCheck);
      
        setSize(700, 600);
        setVisible(true);
	}
    
    /**
     * Mirrors the check box into blPararErro: SELECTED sets it to true and any other state change
     * sets it to false.
     */
    private class CheckBoxHandler implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
        	if (event.getStateChange() == ItemEvent.SELECTED)
	        {
	        	blPararErro = true;
	        }
	        else
	        {
	        	blPararErro = false;
	        }
        }
	} 
    
    /**
     * Fills strData as day/month/year and strHora as hour:minute:second, without zero padding,
     * after taking one hour off the current hour. For example, hour 14, minute 5, second 9 gives
     * "13:5:9", and day 12 with Calendar month 6 gives "12/7/" followed by the year.
     */
    public void setDataHora(){

        Calendar cal = Calendar.getInstance();
        //Propriedades do objeto da data e hora
        int iDia = cal.get(Calendar.DATE);
        // Calendar months start at 0, hence the +1.
        int iMes = cal.get(Calendar.MONTH)+1;
        int iAno = cal.get(Calendar.YEAR);
        
        int iHora = cal.get(Calendar.HOUR_OF_DAY);
        int iMinuto = cal.get(Calendar.MINUTE);
        int iSegundo = cal.get(Calendar.SECOND);
        
        // At hour 0 the hour becomes 23 and the day goes back by one; the month and year are left
        // as they are. For example, 0:30 on day 12 becomes 23:30 on day 11.
        if(iHora != 0)
        {
        	iHora -= 1;
        }
        else
        {
        	iHora = 23;
        	iDia -= 1;
        }
        
        //Seta a variavel da data, de acordo com o formato dd/mm/yyyy
        strData = Integer.toString(iDia);
        strData+="/";
        strData+=Integer.toString(iMes);
        strData+="/";
        strData+=Integer.toString(iAno);
      
        //Seta a variavel da hora, de acordo com o formato hh:mm:ss
        strHora = Integer.toString(iHora);
        strHora+=":";
        strHora+=Integer.toString(iMinuto);
        strHora+=":";
        strHora+=Integer.toString(iSegundo);
    }
    
    /**
     * Opens the file without append, so each call replaces the file with the whole current log
     * text, and calls do not add to what is already on disk. writeBytes keeps only the low 8 bits
     * of each char. Any failure is printed, not thrown, so callers carry on.
     */
    public void gravarDados(){
        try(FileOutputStream arqvoOut = new FileOutputStream(strFile)){
	        //Grava o conteudo do JTextArea em arquivo.txt
	        DataOutputStream out = new DataOutputStream(arqvoOut);
	        out.writeBytes(txaLogs.getText());
	        out.close();
        }catch(Exception erro){
        	erro.printStackTrace();
        }
    }
    
    /**
     * Maps row to gridy and column to gridx, stores a copy of the shared constraints for this
     * component, then adds it to the content pane.
     */
    private void addComponent(Component component, int row, int column, int width, int height){
       constr.gridx = column;
       constr.gridy = row;
       constr.gridwidth = width;
       constr.gridheight = height;
       layout.setConstraints(component, constr); // set constraints
       cont.add(component); // add component
    }
    
   	/**
   	 * Runs each button's action. Its step methods must follow the order registra, conecta,
   	 * transmite, recebe, desconecta, because each one uses an object left in these fields by an
   	 * earlier step. Each step sets blTemErro, which is how loop learns the outcome.
   	 */
   	public class JButtonHandler implements ActionListener
   	{  	   	  	 
   			  /**
   			   * Null until registra succeeds; each registra call replaces it, and conecta opens
   			   * the connection through it.
   			   */
   			  private IISDPA objIsdPa = null;
   			  /**
   			   * Set by conecta and used by transmite, recebe, desconecta and infoServ; desconecta
   			   * does not clear it.
   			   */
   			  private IISDPAConexao objpaconn = null;
   			  /**
   			   * Holds the result of the latest receive; recebe overwrites it on each pass of its
   			   * loop.
   			   */
   			  private ISDPAStatusRecepcao objrecebestatus;
   			  private ISDStatus objStatus;
   			  private ISDInfoServidor objInfo = null;
   	   	      
   	   	      /**
   	   	       * Scratch copy of the log text taken just before a new line is appended.
   	   	       */
   	   	      String strDadosLogs = "";
   	   	      /**
   	   	       * Empty until infoServ succeeds; after that the server name appears in the step log
   	   	       * lines.
   	   	       */
   	   	      String strNomeServidor = "";
   	   	      /**
   	   	       * Tag written in every log line.
   	   	       */
   	   	      String strNomeAplic = "CCCRstPaJv";
   	   	      
		      boolean blExceptionIsd = false;
		      boolean blException = false;
		      /**
		       * True while a cycle runs. The steps then skip their start and end log lines and
		       * their date and time labels, so only error lines and the cycle summaries reach the
		       * log.
		       */
		      boolean blLoop = false;
		      /**
		       * Outcome of the last step that sets it: false on success, true if either catch ran.
		       * infoServ leaves it unchanged.
		       */
		      boolean blTemErro = false;
	    
	    	  /**
	    	   * Shows the wait cursor, zeroes all counters, clears the start and end date and time
	    	   * labels, then runs the action of the button that was clicked.
	    	   */
	    	  public void actionPerformed(ActionEvent e)
      		  {      			      			
      			  //Seta o cursor de aguarde
      			  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      			  
      	       	  //Zera contadores do loop
      	       	  lQtdeExecReg = 0;
      	       	  lQtdeErrosReg = 0;
      	       	  lQtdeExecCon = 0;
      	       	  lQtdeErrosCon = 0;
      	       	  lQtdeExecTx = 0;
      	       	  lQtdeErrosTx = 0;
      	       	  lQtdeExecRx = 0;
      	       	  lQtdeErrosRx = 0;
      	       	  lQtdeExecDesc = 0; 
      	       	  lQtdeErrosDesc = 0; 
      	       	  
		       	  //Limpa data e hora de inicio e final
		       	  lblDataInic.setText("");
		       	  lblHoraInic.setText("");
		       	  lblDataFim.setText("");
		       	  lblHoraFim.setText("");
      	       
                  // Buttons are matched by object identity with the event source.
                  if (e.getSource() == butRegistra)registra();
                  else if (e.getSource() == butConecta)conecta();
                  else if (e.getSource() == butTransmite)transmite();
		          else if (e.getSource() == butRecebe)recebe();
		          else if (e.getSource() == butDesconecta)desconecta();
		          else if (e.getSource() == butInfo)infoServ();
		          else if (e.getSource() == butLoop)new Thread(this::loop).start(); // o botao Parar Loop continua atendido
		          else if (e.getSource() == butPararLoop)blContinuaLoop = false;
		          else if (e.getSource() == butLimpar)limpar();
		          
		          //Retorna o cursor padrao
		          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      		 }
      		 
      		 /**
      		  * Counts one execution, clears the outcome flags, creates the registered object
      		  * through the factory, and on failure counts the error, shows its code and appends an
      		  * error line.
      		  */
      		 private void registra(){ 
      		 	
      		 	 lQtdeExecReg += 1;
	             lblQtdeExecRegistra.setText(Long.toString(lQtdeExecReg));
      		 	
      		 	 blTemErro = false;
      		 	
      		 	 blException = false;
      		 	
		         blExceptionIsd = false;
		         try
		         {
		            // Outside a cycle, logs and writes a start line before calling the server, so
		            // the start is on file even if the call hangs or fails.
		            if (blLoop == false)
		             {
		                strDadosLogs = txaLogs.getText();

	                    //Obtem data e hora do registro
	                    setDataHora();
		                lblDataInic.setText(strData);
		                lblHoraInic.setText(strHora);
		                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Registrando aplicacao no servidor" + "\n"); 
		                gravarDados(); 
		            }
		            
					//Obtem o objeto PA no servidor (registro da aplicacao)
				    objIsdPa = ISDPAFactory.criarObjeto("CCompPA", Integer.parseInt(txtServico.getText()));
		             if (blLoop == false)
		             {
		                  //Obtem data e hora do registro
		                  setDataHora();
	                      lblDataFim.setText(strData);
	                      lblHoraFim.setText(strHora);
		             }
					}
		         catch (ISDException erro)
		         {
		             //Incrementa contadores de execucoes com erro
		             lQtdeErrosReg += 1;
		             
		             // The library error line records the failing function, the main and secondary
		             // codes and the message. The code label uses Float.toString, so a code of 12
		             // shows as "12.0".
		             strDadosLogs = txaLogs.getText();

                     //Obtem data e hora do registro
                     setDataHora();
                    
		             //Mostra mensagem de erro na area de logs
		             txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " " + "\n"); 
		             // blTemErro is the flag loop reads to retry registration; the two exception
		             // flags are set on the same paths.
		             blExceptionIsd = true;
		             blTemErro = true;
					 	
					 //Mostra o numero de execucoes com erro
					 lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
		       				 		
		       	     //Mostra o codigo de retorno do CID
		       	     lblCodRetRegistra.setText(Float.toString(erro.getCodigoErro()));
		         
		             erro.printStackTrace();
		         }
		         catch (Exception erro)
	      		 {
	      		   	// Any other exception gets only a generic "Exception Erro" line with no
	      		   	// detail, and the code label shows "E".
	      		   	strDadosLogs = txaLogs.getText();

                    //Obtem data e hora do registro
                    setDataHora();                         
                    
             	    //Mostra mensagem de erro na area de logs
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                    
                    blException = true;
                    blTemErro = true;
                    
                    //Incrementa contadores de execucoes com erro
		            lQtdeErrosReg += 1;
		            
		            //Mostra o numero de execucoes com erro
		            lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));	    
		              
		            //Mostrao codigo de retorno
		            lblCodRetRegistra.setText("E");
		            
		            erro.printStackTrace(); 
	      		 }
	             // Runs on success and on failure, so the error line added in a catch also reaches
	             // the file. During a cycle this is the step's only file write, because the start
	             // line is skipped.
	             try
	             {
	                 gravarDados();
	             }
	             catch (Exception erro)
	             {
	                 erro.printStackTrace();
	             }
      	}
	    
	    /**
	     * Opens the connection to the transaction named in txtAplicacao through the registered
	     * object. Counting, flags, logging and error handling follow the same pattern as registra.
	     */
	    private void conecta(){
	    
	        //Obtem o nome da aplicacao (transacao) a ser conectada
	        strAplic = new String(txtAplicacao.getText());
			
			lQtdeExecCon += 1;
	        lblQtdeExecConecta.setText(Long.toString(lQtdeExecCon));
			
			blTemErro = false;
	                   
			blException = false;
			         	
            blExceptionIsd = false;
			
	        // objIsdPa must come from a successful registra; while it is still null the call below
	        // throws NullPointerException, which the generic catch reports as "E".
	        try{	
			 
		        if (blLoop == false) {
		
					//Mostra data e hora da conexao
	                strDadosLogs = txaLogs.getText();

                    //Obtem data e hora do registro
                    setDataHora();                   
                    
	                lblDataInic.setText(strData);
		            lblHoraInic.setText(strHora);
		            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Conectando a transa\u00e7\u00e3o" + "\n"); 
		            gravarDados(); 
	            }
			
			    //Abre a conexao com transacao remota
			    objpaconn = objIsdPa.conectarTransacao (strAplic);
					   	   
		        if (blLoop == false) {
					
					//Mostra data final da conexao
	                setDataHora();
			    	lblDataFim.setText(strData);
			    	lblHoraFim.setText(strHora);
			    }
					
	        }	
	        catch (ISDException erro){	
			        
				// Same handling as in registra: count the error, add the detailed line, show the
				// library code as a float.
				lQtdeErrosCon += 1;
			        
				strDadosLogs = txaLogs.getText();

                //Obtem data e hora do registro
                setDataHora();
                        
                //Mostra mensagem de erro na area de logs
                	txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " " + "\n"); 
                            
                //Mostra a qtde de execucoes com erro
                lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));	
                
                //Mostra o codigo de retorno do CID
                lblCodRetConecta.setText(Float.toString(erro.getCodigoErro()));
                   
				blExceptionIsd = true;
				blTemErro = true;
				
			    erro.printStackTrace();
	        }
	        catch (Exception erro)
	      	{
	      		//Mostra mensagem de erro
	      		strDadosLogs = txaLogs.getText();

                //Obtem data e hora do registro
                setDataHora();                        
                
             	//Mostra mensagem de erro na area de logs
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                
                blException = true;
                blTemErro = true;
                
                lQtdeErrosCon += 1;
                
                lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
                
                //mostra o codigo de retorno
                lblCodRetConecta.setText("E");
	        		
	        	erro.printStackTrace(); 
	      	}
	        try{
	        	gravarDados();
	        }
	        catch (Exception erro){
	        	erro.printStackTrace();
	        }
	    }
	    
	    /**
	     * Encodes the text of txtTxDados as EBCDIC (Cp037) and sends it over the open connection.
	     * The 11-byte array created here is replaced by the encoded bytes, whose length follows
	     * the text.
	     */
	    private void transmite(){

			//Declara array de dados
			byte[] bufConv = new byte[11];
		    
		    lQtdeExecTx += 1;	   
		    lblQtdeExecTransmite.setText(Long.toString(lQtdeExecTx));
		
            blTemErro = false;
                       
			blException = false;
			         	
            blExceptionIsd = false;    
			
	        // An unsupported charset name, or an objpaconn still null because conecta has not run,
	        // both end in the generic catch with "E".
	        try{
		    
		        //Obtem os dados que serao enviados ao servidor
			    String strSaida = txtTxDados.getText();
		         
		        //Converte para EBCDIC
			    bufConv = strSaida.getBytes ("Cp037");
			 		
			    if (blLoop == false){
			
					//Mostra data e hora da transmissao
			        strDadosLogs = txaLogs.getText();
                               
		            //Obtem data e hora do registro
		            setDataHora();
			        lblDataInic.setText(strData);
			     	lblHoraInic.setText(strHora);
			     	txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Transmitindo os dados" + "\n"); 
			     	gravarDados();
			    }
			     	
				//Transmite os dados para o programa no servidor
			 	objpaconn.transmitir (bufConv);
			    
			    if (blLoop == false){
			     	
					//Mostra data final da transmissao
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
					
            }	
            catch (ISDException erro){
		
		        //Incrementa contador de erros
		        lQtdeErrosTx += 1;
					
				// The error count and code labels are updated before the log line here, which is
				// the reverse of the order used in registra; the result is the same.
				lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
						
		    	//Monta a string de execucao com erro
				strDadosLogs = txaLogs.getText();
							
				//Mostra o codigo de retorno do CID
	    		lblCodRetTransmite.setText(Float.toString(erro.getCodigoErro()));
	    		
				//Obtem data e hora da transmissao
	            setDataHora();
	                            
	            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " " + "\n"); 
	                   
				blExceptionIsd = true;
				blTemErro = true;
				
			    erro.printStackTrace();
	        }
	        catch (Exception erro)
	      	{
	      		//Mostra mensagem de erro
	      		strDadosLogs = txaLogs.getText();

                //Obtem data e hora do registro
                setDataHora();
                
             	//Mostra mensagem de erro na area de logs
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                
                blException = true;
                blTemErro = true;
                
                lQtdeErrosTx += 1;
              
                lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));	
              
                //Mostra o codigo de retorno
                lblCodRetTransmite.setText("E");
	        		
	        	erro.printStackTrace(); 
	      	}
	        try{
	        	gravarDados();
	        }
	        catch (Exception erro){
	        	erro.printStackTrace();
	        }
	    }
	    
	    /**
	     * Receives from the server until the reply is neither a normal nor a restart status, or
	     * until the application returns a non-zero code. On a restart status it fetches the
	     * restart area and sends it back, then receives again. All received text is appended to
	     * txtRxDados.
	     */
	    private void recebe(){

		    // Both start at 0, so the loop body runs at least once and its first pass skips the
		    // restart block.
		    int iStatusRx = 0;
		    int iCodRetApl = 0;
		    String strEntrada = new String();
			String strDados = new String();
			
	        lQtdeExecRx += 1;
		
		    lblQtdeExecRecebe.setText(Long.toString(lQtdeExecRx));
		    
		    blTemErro = false;
		    
		    blException = false;
			
		    blExceptionIsd = false;
			
		    // The loop exits only on a status other than 0 or 16, a non-zero application code, or
		    // an exception. A reply of status 0 with code 0 therefore leads to another receive.
		    try{
	            if (blLoop == false){
		        
				    strDadosLogs = txaLogs.getText();
			         	
			         //Obtem data e hora da recepcao
		             setDataHora();
		             lblDataInic.setText(strData);
			         lblHoraInic.setText(strHora);
			         txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Recebendo os dados" + "\n"); 
			         gravarDados();
			    }
			     
			    //Status 0: recepcao normal; status 16: pedido de reinicio
			    while ((iStatusRx == 0 || iStatusRx == 16) && iCodRetApl == 0){
			    	
					// Runs on a pass that follows a reply with status 16. Example: the first
					// receive gives status 16 and code 0; the next pass fetches the restart area,
					// sends it, and receives again; a reply of, say, status 4 then ends the loop.
					if (iStatusRx == 16){
						
						if (blLoop == false){
							strDadosLogs = txaLogs.getText();
			        	
			        	    //Obtem data e hora da recepcao
		                    setDataHora();
		                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Obtendo \u00E1rea de rein\u00edcio" + "\n");
		                    gravarDados();
				     	}
				     	
						//Obtem o buffer de reinicio
					    byte[] bufReinicio = objpaconn.obterAreaReinicio (); 
					    
					    //Transmite o restart
					    if (blLoop == false){
	
							strDadosLogs = txaLogs.getText();
									
                            //Obtem data e hora da transmissao
	                        setDataHora();
	                        txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Transmitindo \u00E1rea de rein\u00edcio" + "\n");
	                        gravarDados();
				     	}
				     	
				     	// A fixed buffer sent with the restart area, encoded the same way; the TX
				     	// field is not read here.
				     	String strSaida = "00010000001";
		         
		                //Converte para EBCDIC
			 			byte[] bufRestart = strSaida.getBytes ("Cp037");

			 			//Transmite o buffer de restart
			 			objpaconn.transmitirAreaReinicio (bufRestart, bufReinicio);
			 		}
			 		
			 		//Recebe os dados do servidor
	   		 		objrecebestatus = objpaconn.receber();
	   		 		
	   		 		//Obtem os dados do programa 
		            byte[] bufRx = objrecebestatus.getBufferRx(); 
		            
		            //Obtem o status da recepcao
		            iStatusRx = objrecebestatus.getStatusRecepcao(); 
		
		            // Shows only the latest status, because each pass overwrites it; the
		            // application code label below works the same way.
		            lblCodRetRecebe.setText(Integer.toString(iStatusRx));
		            
		            //Obtem o codigo de retorno da aplicacao
		            iCodRetApl = objrecebestatus.getCodRetornoAplicacao();
		
		            lblCodRetAplic.setText(Integer.toString(iCodRetApl));
		            
		            //Converte os dados de EBCDIC
		            strEntrada = new String (bufRx,0,bufRx.length,"Cp037");
		            
		            //Acrescenta os dados recebidos aos ja exibidos na tela
		            strDados = txtRxDados.getText();
		            // Received text builds up across passes and across calls; only limpar clears
		            // it.
		            txtRxDados.setText(strDados + strEntrada);
		    	} 	   
						     
			    if (blLoop == false){
		        
					//Obtem data e hora do final da recepcao
			        setDataHora();
			        lblDataFim.setText(strData);
			        lblHoraFim.setText(strHora);
			    }
			    
			}
		    catch (ISDException erro){
		        
				//Incrementa contador de erros na variavel interna
				lQtdeErrosRx += 1;
				
				// The error count label shows the total, and the code label replaces whatever
				// status the loop last displayed.
				lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));	
				
				//Mostra o codigo de retorno
				lblCodRetRecebe.setText(Float.toString(erro.getCodigoErro()));
				
				//Obtem o conteudo da AreaLogs
				strDadosLogs = txaLogs.getText();
				
				//Monta a string de execucao com erro

            	setDataHora();
                
	            //Mostra mensagem de erro na area de logs
	            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " " + "\n"); 
					
				blExceptionIsd = true;
				blTemErro = true;
			 
			    erro.printStackTrace();
		    }
	    	catch (Exception erro)
	      	{
	      		//Mostra mensagem de erro
	      		strDadosLogs = txaLogs.getText();

	            //Obtem data e hora do registro
                setDataHora();
                
             	//Mostra mensagem de erro na area de logs
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                
                blException = true;
                blTemErro = true;
                
                lQtdeErrosRx += 1;
              
                lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));	
              
                //Mostra o codigo de retorno
                lblCodRetRecebe.setText("E");
	        		
	        	erro.printStackTrace(); 
	      	}
	        try{
	        	gravarDados();
	        }
	        catch (Exception erro){
	        	erro.printStackTrace();
	        }
	    }

	    /**
	     * Closes the transaction on the current connection if one was ever opened. The cycle also
	     * calls it after a failed connect, transmit or receive.
	     */
	    private void desconecta(){
	        
	        lQtdeExecDesc += 1;

		    lblQtdeExecDesconecta.setText(Long.toString(lQtdeExecDesc));
		    
		    blTemErro = false;
		            	
            blException = false;
			         	
            blExceptionIsd = false;
			
	        // The null check below skips the close when conecta never succeeded. objpaconn keeps
	        // its value afterwards, so a second click calls desconectarTransacao again on the same
	        // object.
	        try{
	        
	        	if (blLoop == false){
			
					//Mostra data e hora da desconexao
	                strDadosLogs = txaLogs.getText();

                    //Obtem data e hora do registro
                    setDataHora();
		            lblDataInic.setText(strData);
		            lblHoraInic.setText(strHora);
		            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Desconectando a Transa\u00E7\u00E3o" + "\n"); 
		            gravarDados(); 
	            }
	            
	            //Fecha a conexao com o programa no servidor
			    if (objpaconn != null){
				    objpaconn.desconectarTransacao();
				}
					
                if (blLoop == false){
				
					//Mostra data final da desconexao
                	setDataHora();
			    	lblDataFim.setText(strData);
			    	lblHoraFim.setText(strHora);
			    }
				
		    }	
			catch (ISDException erro){
								
				//Incrementa contador de erros
				lQtdeErrosDesc += 1;
				
				lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));	
				
				//Mostra o codigo de retorno
				lblCodRetDesconecta.setText(Float.toString(erro.getCodigoErro()));
				  	
				//Adiciona o erro na String dos dados a exibir
				strDadosLogs = txaLogs.getText();
				
				//Obtem data e hora do registro
	            setDataHora();
	                            
	            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " " + "\n"); 
	                    
			    blExceptionIsd = true;
				blTemErro = true;
					
				erro.printStackTrace();
		    }
	        catch (Exception erro)
	        {
	        	lQtdeErrosDesc += 1;
				
				lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));	
				
				//Mostra o codigo de retorno
				lblCodRetDesconecta.setText("E");
	      		//Mostra mensagem de erro
	      		strDadosLogs = txaLogs.getText();

                //Obtem data e hora do registro
                setDataHora();                         
                
             	//Mostra mensagem de erro na area de logs
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                
                blException = true;
                blTemErro = true;
                
	        	erro.printStackTrace(); 
	      	}
	        try{
	        	gravarDados();
	        }
	        catch (Exception erro){
	        	erro.printStackTrace();
	        }
	    }
	    
	    /**
	     * Asks the open connection for server information, shows the server name and keeps it for
	     * later log lines. It leaves blTemErro unchanged, so the cycle goes on whatever the
	     * result.
	     */
	    private void infoServ(){
	    
	        blException = false;
            	
            blExceptionIsd = false;
	    	
	    	try
			{
				//Obtem as informacoes do servidor
            	if (blLoop == false){
			
					//Mostra data e hora da consulta
	                strDadosLogs = txaLogs.getText();

                    //Obtem data e hora do registro
                    setDataHora();
		            lblDataInic.setText(strData);
		            lblHoraInic.setText(strHora);
		            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Acessando Informa\u00E7\u00F5es do Servidor" + "\n"); 
		            gravarDados();
				}

        		// Needs the connection from conecta; if objpaconn is null the call throws
        		// NullPointerException and the generic catch shows "E".
        		objInfo = objpaconn.consultarInfoServidor();
			
				lblServidor.setText(objInfo.getNomeServidor());
                strNomeServidor = objInfo.getNomeServidor();
                        
                if (blLoop == false){
			
					//Mostra data final da consulta
                    setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			
			}
			catch (ISDException erro)
			{
		       	//Mostra o codigo de retorno do CID
				lblCodRetInfo.setText(Float.toString(erro.getCodigoErro()));
				
				//Monta a string de execucao com erro
				strDadosLogs = txaLogs.getText();

				setDataHora();
     
                // Unlike the other steps, this error line leaves out the server name, and no error
                // counter is kept for this step.
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " " + "\n"); 
      			
      			blExceptionIsd = true;
				
	      		erro.printStackTrace();  
			}
			catch (Exception erro)
	      	{
	      		//Mostra mensagem de erro
	      		strDadosLogs = txaLogs.getText();

                setDataHora();            
                
             	//Mostra mensagem de erro na area de logs
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                
                blException = true;
                
	      		//Mostra o codigo de retorno
				lblCodRetInfo.setText("E");
	        		
	        	erro.printStackTrace(); 
	      	}
	      	try{
	      		gravarDados();
	      	}
	      	catch (Exception erro){
	      		erro.printStackTrace();
	      	}
		}	   
	    
	    /**
	     * Runs the full cycle on a background thread: locks most inputs, clears the log, then
	     * repeats register, connect, info, transmit, receive and disconnect. It counts passes with
	     * and without errors, logs a summary every lQtdeExecLogs passes, and finally restores the
	     * controls.
	     */
	    private void loop(){
	    
			//Obtem quantidade de execucoes do loop
			long lQtdeExecLoop = Integer.parseInt(txtQtdeLoop.getText());
			
			//Obtem quantidade de execucoes para gravacao do log
			long lQtdeExecLogs = Integer.parseInt(txtQtdeExecLog.getText());
			
			// Parar Loop stays enabled so the run can be stopped; the TX data field and the log
			// file combo also stay enabled.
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
	         
			//Declara e zera contadores
	         	
			long lContLoop = 0;
			long lContLogs = 0;
			// Each pass adds to exactly one of these two totals, unless registration stops the
			// cycle without a stop-on-error failure.
			long lQtdeExecComErros = 0;
			long lQtdeExecSemErros = 0;
			//Seta as variaveis de controle
			blContinuaLoop = true;
			// Turns off the per-step start and end logging in the step methods until the cycle
			// ends.
			blLoop = true;
			
			// Clears the log area so the file, which is rewritten in full, covers only this run.
			txaLogs.setText("");
			
			//Mostra data e hora de gravacao do log
			strDadosLogs = txaLogs.getText();

            setDataHora();
			
			lblDataInic.setText(strData);
		    lblHoraInic.setText(strHora);
			
			txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "=====>>  Inicio do Loop  <<=====" + "\n");
			
			gravarDados();
				
			while (blContinuaLoop == true)
		    {
	           lContLoop += 1;
	           lContLogs += 1;
				
			   // blContinua becomes false once a step fails, so the later steps are skipped;
			   // blFlagReg stays true until registration succeeds.
			   boolean blContinua = true;
			   boolean blFlagReg = true;
			   
			   //Registra a aplicacao ate obter sucesso
			   while (blFlagReg == true)
			   {
				   	// Retries without pause until registra succeeds. With stop-on-error, the first
				   	// failure is counted and ends the cycle; without it, the retries go on until
				   	// Parar Loop clears blContinuaLoop.
				   	registra();
				   	if (blTemErro == true)
				  	{
				    	if (blPararErro == true)
			            {
		                	lQtdeExecComErros +=1; 		
		                	break;
		            	}
		           
		            	if (blContinuaLoop == false)
		           		{
		               		break;
		            	}         
				    }
					else
					{
						blFlagReg = false;
					}
			   }
			   
			   //Encerra o loop se o registro nao foi concluido
			   if (blFlagReg == true)
			   {
				   // Reached only when registration never succeeded, after a stop-on-error failure
				   // or Parar Loop.
				   break;
			   }
						
				// After a failed connect the pass disconnects and skips the rest; infoServ runs
				// only after a successful connect.
				conecta();
				if (blTemErro == true)
				{
					desconecta();
					
					 blContinua = false;
					
					 if (blPararErro == true)
					 {
			               lQtdeExecComErros +=1; 		
				           break;
				           
				     }
				}
	            else
	            {
	            	infoServ();
	            }
				
				if (blContinua == true)
				{
					// A failed transmit disconnects at once; with stop-on-error the pass is
					// counted here and the cycle ends.
					transmite();
					if (blTemErro == true)
					{
						desconecta();
					
						 blContinua = false;
						
						 if (blPararErro == true)
						 {
				               lQtdeExecComErros +=1; 		
					           break;
					           
					     }						
				 	}
				}
				
				if (blContinua == true)
				{
					// Same rule for receive: on failure, disconnect and skip the normal disconnect
					// below.
					recebe();
					if (blTemErro == true)
					{
						desconecta();
											
					 	blContinua = false;
					
					 	if (blPararErro == true)
					 	{
			               lQtdeExecComErros +=1; 		
				           break;
				           
				    	}						
					}
				}	
					
				// Only a pass where every step succeeded reaches the normal disconnect and counts
				// as error-free. Example: 500 passes with 3 failed receives give 497 without
				// errors and 3 with errors.
				if (blContinua == true)
				{
					desconecta();
					lQtdeExecSemErros +=1;
				}
				else
				{	
					lQtdeExecComErros +=1;
				}
				
				// With 500 passes and a log interval of 100, summary lines appear after passes
				// 100, 200, 300, 400 and 500; an interval of 0 or less is never matched, so no
				// summary is written.
				if (lContLogs == lQtdeExecLogs)
	            {
	                
	                //Zera contador de gravacao do log e grava os logs da execucao
	                lContLogs = 0;
	                	
					strDadosLogs = txaLogs.getText();

					//Obtem data e hora do registro
					setDataHora();
				         
					//Mostra as quantidades de execucoes na area de logs
					txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Qtde.Exec.: " + lContLoop + "  " + "Qtde.Exec.Sem Erros: " + lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: " + lQtdeExecComErros + " " + "\n"); 
					gravarDados();
	            }			
						
				// Checked after the summary, so the last one is still written. A count of 0 or
				// less is never matched, and the cycle then runs until Parar Loop.
				if (lContLoop == lQtdeExecLoop)
	            {
	    	       break;
	    		}
		    }

			// The final line repeats the totals whichever way the cycle ended.
			strDadosLogs = txaLogs.getText();

            setDataHora();		
			
			lblDataFim.setText(strData);
			lblHoraFim.setText(strHora);
				    
			txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Fim do Loop => " + "  " + "Qtde.Exec.: " + lContLoop + "  " + "Qtde.Exec.Sem Erros: " + lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: " + lQtdeExecComErros + " " + "\n"); 
			
			gravarDados();
			
			// Restores normal step logging and re-enables every control disabled above.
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
	    }
	    
	    /**
	     * Puts back the constructor's default inputs, empties the received-data field and the log
	     * area, resets every result label and zeroes the counters. The connection, the registered
	     * object, the server name, the selected log file and the stop-on-error box are left as
	     * they are.
	     */
	    private void limpar(){ 
			
			txtQtdeLoop.setText("500");
			txtQtdeExecLog.setText("100");
			txtServico.setText("1");
			txtAplicacao.setText("SBAT0735");
			txtTxDados.setText("00010000001");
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
    }
}
