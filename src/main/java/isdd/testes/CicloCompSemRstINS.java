/*
 * Swing test harness that drives an ISD server through the isdd.instantaneo API in five steps:
 * register, connect a transaction, transmit text encoded as code page Cp037, receive the reply,
 * and disconnect. Each step runs either from its own button or, repeated, from a loop on a
 * background thread. Every step is a method of the inner button handler that counts runs and
 * errors in the frame's shared fields, shows the counts on labels, appends timestamped lines to a
 * text area, and rewrites the selected log file from that text area. Steps depend on call order:
 * registra creates the object that conecta uses, and conecta yields the connection used by
 * transmite, recebe, infoServ and desconecta. The loop stops when it reaches its count, when Parar
 * Loop clears a volatile flag, or on an error if the Parar Erro box is ticked.
 */
package isdd.testes;

import isdd.instantaneo.IISDINS;
import isdd.instantaneo.IISDINSConexao;
import isdd.instantaneo.ISDINSFactory;
import isdd.instantaneo.ISDINSRoteadorCICS;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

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
 * Frame holding every widget, plus the state shared between the Swing thread and the loop thread:
 * the stop flags, the per-step counters and the log file path.
 */
public class CicloCompSemRstINS extends JFrame
{
	private JButton butRegistra, butConecta, butTransmite, butRecebe,
			butDesconecta, butLoop, butLimpar, butPararLoop, butInfo;
	private JLabel lblConfig, lblQtdeLoop, lblQtdeExecLog, lblAplicacao,
			lblServico, lblTxDados, lblNomeArqvo, lblRecepcaoDados, lblRxDados,
			lblCodigoRetAplic, lblCodRetAplic, lblExecucoes, lblCodRetExec,
			lblQtdeExec, lblQtdeErros, lblRegistra, lblConecta, lblTransmite,
			lblRecebe, lblDesconecta, lblCodRetRegistra, lblCodRetConecta,
			lblCodRetTransmite, lblCodRetRecebe, lblCodRetDesconecta,
			lblQtdeExecRegistra, lblQtdeExecConecta, lblQtdeExecTransmite,
			lblQtdeExecRecebe, lblQtdeExecDesconecta, lblQtdeErrosRegistra,
			lblQtdeErrosConecta, lblQtdeErrosTransmite, lblQtdeErrosRecebe,
			lblQtdeErrosDesconecta, lblInformacoes, lblCodigoRetInfo,
			lblCodRetInfo, lblServ, lblServidor, lblExecucaoPgm, lblInicio,
			lblDataInic, lblHoraInic, lblFim, lblDataFim, lblHoraFim;
	private JCheckBox chkPararErro; // caixa de selecao
	private JComboBox cboNomeArqvo; // caixa de combinacao
	private JTextArea txaLogs; // area de texto
	private JTextField txtAplicacao, txtQtdeLoop, txtQtdeExecLog, txtServico,
			txtTxDados, txtRxDados; // campo de texto
	/**
	 * strData and strHora are overwritten by every setDataHora call and read straight after it, so
	 * each caller must call setDataHora before using them; strFile is the full path that
	 * gravarDados writes to.
	 */
	private String strAplic, strData, strHora, strFile;
	/**
	 * The ten log file names listed in the combo box; the selected index picks one of them.
	 */
	private String[] strNomeArqvo =
	{ "CCSRstInJv_01.txt", "CCSRstInJv_02.txt", "CCSRstInJv_03.txt",
			"CCSRstInJv_04.txt", "CCSRstInJv_05.txt", "CCSRstInJv_06.txt",
			"CCSRstInJv_07.txt", "CCSRstInJv_08.txt", "CCSRstInJv_09.txt",
			"CCSRstInJv_10.txt" };
	/**
	 * Parallel array holding the same names as strNomeArqvo; the combo listener indexes it with
	 * getSelectedIndex, so both arrays must keep the same order and length.
	 */
	private String[] strArqvoSel =
	{ new String(strNomeArqvo[0]), new String(strNomeArqvo[1]),
			new String(strNomeArqvo[2]), new String(strNomeArqvo[3]),
			new String(strNomeArqvo[4]), new String(strNomeArqvo[5]),
			new String(strNomeArqvo[6]), new String(strNomeArqvo[7]),
			new String(strNomeArqvo[8]), new String(strNomeArqvo[9]) };
	private Container cont;
	private GridBagLayout layout;
	private GridBagConstraints constr;
	/**
	 * Mirrors the Parar Erro check box (set by CheckBoxHandler) and is read by the loop to decide
	 * whether a failed step ends the run.
	 */
	boolean blPararErro = false;
	/**
	 * Volatile because the Swing thread writes it when Parar Loop is pressed while the loop thread
	 * polls it, so the loop sees the change without other synchronisation.
	 */
	volatile boolean blContinuaLoop = false;
	/**
	 * Run and error counts for each of the five steps; they are package-private frame fields
	 * shared by the handler's methods on both threads, and actionPerformed and limpar reset them
	 * to zero.
	 */
	long lQtdeExecReg, lQtdeExecCon, lQtdeExecTx, lQtdeExecRx, lQtdeExecDesc,
			lQtdeErrosReg, lQtdeErrosCon, lQtdeErrosTx, lQtdeErrosRx,
			lQtdeErrosDesc;

	/**
	 * The constructor already builds the frame and makes it visible; the close operation is set
	 * afterwards so that closing the window ends the process.
	 */
	public static void main(String args[])
	{
		CicloCompSemRstINS application = new CicloCompSemRstINS();
		application.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Creates the widgets, wires one shared button handler to all nine buttons, lays everything
	 * out on a GridBag grid and shows the 700 by 600 window.
	 */
	public CicloCompSemRstINS()
	{
		super("Teste ISD 3.0 - Ciclo Completo Sem Restart (INS Java)");
		cont = getContentPane(); // obtem o painel conteudo
		layout = new GridBagLayout();
		cont.setLayout(layout);
		constr = new GridBagConstraints();

		Box boxLogs = Box.createHorizontalBox();

		butRegistra = new JButton("Registra   ");
		butConecta = new JButton("Conecta    ");
		butTransmite = new JButton("Transmite ");
		butRecebe = new JButton("Recebe     ");
		butDesconecta = new JButton("Desconecta");
		butInfo = new JButton("Info       ");
		butLoop = new JButton("Loop       ");
		butPararLoop = new JButton("Parar Loop ");
		butLimpar = new JButton("Limpar     ");
		JButtonHandler handler = new JButtonHandler(); // Cria objeto do evento
		butRegistra.addActionListener(handler);
		butConecta.addActionListener(handler);
		butTransmite.addActionListener(handler);
		butRecebe.addActionListener(handler);
		butDesconecta.addActionListener(handler);
		butInfo.addActionListener(handler);
		butLoop.addActionListener(handler);
		butPararLoop.addActionListener(handler);
		butLimpar.addActionListener(handler);

		lblConfig = new JLabel("====>>>  Configurações:  <<<====");
		lblQtdeLoop = new JLabel("Qtde.Loop:");
		// These defaults (500 loop runs, a summary every 100 runs, service 4, application EXTR)
		// are the same values that limpar restores.
		txtQtdeLoop = new JTextField("500", 8);
		lblQtdeExecLog = new JLabel("Qtde.Exec.(Log):");
		txtQtdeExecLog = new JTextField("100", 8);
		lblServico = new JLabel("Serviço:");
		txtServico = new JTextField("4", 8);
		lblAplicacao = new JLabel("Aplicacao:");
		txtAplicacao = new JTextField("EXTR", 8);
		chkPararErro = new JCheckBox("Parar Erro?");
		lblTxDados = new JLabel("TX Dados:");

		// Default payload for Transmite, built from five concatenated pieces; limpar rebuilds
		// exactly the same string, so a change here must also be made there.
		String strSaida = new String();
		strSaida = "014000000003963NA00000000";
		strSaida = strSaida + "00000000000000000000";
		strSaida = strSaida + "00000000004040N00023";
		strSaida = strSaida + "0200000000000000000000000000000";
		strSaida = strSaida + "050000000000002396300004040000";
		txtTxDados = new JTextField(strSaida);
		lblNomeArqvo = new JLabel("Arqvo Log:");
		cboNomeArqvo = new JComboBox(strNomeArqvo);
		// Only nine of the ten names fit without scrolling, so the list shows a scroll bar.
		cboNomeArqvo.setMaximumRowCount(9);
		// The combo starts with index 0 selected and fires no event for it, so the path is set
		// here to match that first item.
		strFile = "C:/Publico/Logs/" + strArqvoSel[0]; // o primeiro item ja vem selecionado
		cboNomeArqvo.addItemListener(new ItemListener()
		{ // inner class monitora item selecionado
					// Runs on both deselection and selection events; because it recomputes the
					// path from getSelectedIndex each time, strFile ends up matching the current
					// selection.
					public void itemStateChanged(ItemEvent event)
					{
						strFile = "";
						strFile = "C:/Publico/Logs/";
						strFile = strFile + strArqvoSel[cboNomeArqvo.getSelectedIndex()];
					} // encerra metodo itemStateChanged
				} // encerra classe interna anônima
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

		// Holds the whole log; every log write replaces its text with the old text plus a new
		// line, and gravarDados saves the full contents.
		txaLogs = new JTextArea("", 5, 5);
		txaLogs.setLineWrap(true);
		boxLogs.add(new JScrollPane(txaLogs));

		// Set once on the shared constraints object, so every component added through addComponent
		// stretches horizontally in its cell.
		constr.fill = GridBagConstraints.HORIZONTAL;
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
		// The log box starts at row 20, column 0, and spans all five columns and three rows below
		// the labels.
		addComponent(boxLogs, 20, 0, 5, 3);

		// Keeps blPararErro in step with the check box, so the loop reads a plain boolean instead
		// of querying the widget.
		CheckBoxHandler handlerCheck = new CheckBoxHandler();
		chkPararErro.addItemListener(handlerCheck);
		setSize(700, 600); // define as dimensões da janela
		setVisible(true); // exibe a janela
	} // fim do construtor

	/**
	 * Sets blPararErro to true on SELECTED and to false on any other state change.
	 */
	private class CheckBoxHandler implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			if (event.getStateChange() == ItemEvent.SELECTED)
				blPararErro = true;
			else
				blPararErro = false;
		}
	}

	/**
	 * Builds the display date as day/month/year and the time as hour:minute:second with no zero
	 * padding, one hour behind the local clock. For example, hour 9, minute 7, second 3 gives
	 * "8:7:3", and day 5 of month index 2 gives "5/3/" followed by the year.
	 */
	public void setDataHora()
	{
		int iDia, iMes, iAno, iHora, iMinuto, iSegundo;

		Calendar cal = Calendar.getInstance();
		iDia = cal.get(Calendar.DATE);
		iMes = cal.get(Calendar.MONTH) + 1;
		iAno = cal.get(Calendar.YEAR);
		iHora = cal.get(Calendar.HOUR_OF_DAY);
		iMinuto = cal.get(Calendar.MINUTE);
		iSegundo = cal.get(Calendar.SECOND);

		// At midnight the hour becomes 23 and the day number drops by one; month and year are left
		// as read.
		if (iHora != 0) // subtrai uma hora do horario local
			iHora = iHora - 1;
		else
		{
			iHora = 23;
			iDia = iDia - 1;
		}

		strData = Integer.toString(iDia);
		strData = strData + "/";
		strData = strData + Integer.toString(iMes);
		strData = strData + "/";
		strData = strData + Integer.toString(iAno);
		strHora = Integer.toString(iHora);
		strHora = strHora + ":";
		strHora = strHora + Integer.toString(iMinuto);
		strHora = strHora + ":";
		strHora = strHora + Integer.toString(iSegundo);
	}

	/**
	 * Rewrites the selected log file from scratch with the entire text area, so the file always
	 * mirrors the current log rather than growing by appends. Failures, such as a missing
	 * directory, are only printed.
	 */
	public void gravarDados()
	{
		try(FileOutputStream arqvoOut = new FileOutputStream(strFile))
		{
			DataOutputStream out = new DataOutputStream(arqvoOut);

			// writeBytes keeps only the low eight bits of each char, so accented characters in the
			// log are not written as their full Unicode values.
			out.writeBytes(txaLogs.getText());
			out.close();
		}
		catch (Exception erro)
		{
			erro.printStackTrace();
		}
	}

	/**
	 * Places one component at the given grid row and column, spanning width columns and height
	 * rows, reusing the single shared constraints object.
	 */
	private void addComponent(Component component, int row, int column,
			int width, int height)
	{
		constr.gridx = column;
		constr.gridy = row;
		constr.gridwidth = width;
		constr.gridheight = height;

		// GridBagLayout stores a copy of the constraints here, which is why the same constr can be
		// reassigned for the next component.
		layout.setConstraints(component, constr); // define a limitação
		cont.add(component); // adiciona o componente
	}

	/**
	 * Handles every button press and owns the ISD objects the steps pass along: registra sets
	 * objIsdins, conecta derives objInsConn from it, and the remaining steps use objInsConn. The
	 * blTemErro flag written by each step tells the loop whether that step failed.
	 */
	public class JButtonHandler implements ActionListener // inner class
															// ouvinte de
															// eventos
	{
		/**
		 * Replaced by a new object on every successful registra call and read only by conecta.
		 */
		private IISDINS objIsdins = null;
		/**
		 * Connection from the last successful conecta; it is kept after disconnecting and is null
		 * until the first connect succeeds.
		 */
		private IISDINSConexao objInsConn = null;
		private ISDINSRoteadorCICS objRxRoteador = null;
		/**
		 * Scratch copy of the text area taken just before each append.
		 */
		String strDadosLogs = "";
		/**
		 * Filled by infoServ and included in later log lines, so it stays empty until a server
		 * name has been read.
		 */
		String strNomeServidor = "";
		String strNomeAplic = "CCSRstInJv";
		/**
		 * Set per step to record which kind of exception was caught, ISD-specific or any other.
		 */
		boolean blExceptionIsd = false;
		boolean blException = false;
		/**
		 * True only while loop is running; the steps then skip their start/end timestamps and
		 * "starting" log lines, so the loop log holds only errors and summaries.
		 */
		boolean blLoop = false;
		/**
		 * Cleared at the start of registra, conecta, transmite, recebe and desconecta and set by
		 * their catch blocks; infoServ never changes it.
		 */
		boolean blTemErro = false;

		/**
		 * Runs on the Swing event thread. It shows a wait cursor, clears the counters and
		 * timestamp labels, then runs the step for the pressed button.
		 */
		public void actionPerformed(ActionEvent e) // chamado quando um botão
													// é pressionado
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Every press zeroes all ten counters, so a single-step click always shows a run count
			// of 1. Because the loop thread uses these same fields, a press during the loop, such
			// as Parar Loop, also restarts the counts it displays.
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
			lblDataInic.setText("");
			lblHoraInic.setText("");
			lblDataFim.setText("");
			lblHoraFim.setText("");

			// Dispatches on the event source. Only Loop runs on a new thread, so the event thread
			// stays free to handle Parar Loop while the cycle repeats; every other step blocks the
			// event thread until it finishes.
			if (e.getSource() == butRegistra)
				registra();
			else if (e.getSource() == butConecta)
				conecta();
			else if (e.getSource() == butTransmite)
				transmite();
			else if (e.getSource() == butRecebe)
				recebe();
			else if (e.getSource() == butDesconecta)
				desconecta();
			else if (e.getSource() == butInfo)
				infoServ();
			else if (e.getSource() == butLoop)
				new Thread(this::loop).start(); // o botao Parar Loop continua atendido
			else if (e.getSource() == butPararLoop)
				blContinuaLoop = false;
			else if (e.getSource() == butLimpar)
				limpar();

			// For Loop the cursor is restored at once, because the work continues on the
			// background thread.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/**
		 * Creates a new ISD object for the service number typed in the Serviço field. On success
		 * it leaves blTemErro false; otherwise it counts the error, shows the code and appends an
		 * error line.
		 */
		private void registra() // Inicializa Aplicação
		{
			lQtdeExecReg = lQtdeExecReg + 1;
			lblQtdeExecRegistra.setText(Long.toString(lQtdeExecReg));
			blTemErro = false;
			blException = false;
			blExceptionIsd = false;
			try
			{
				// Outside the loop, the start time is shown and logged, and the log file is
				// written before the server call, so the "starting" line is on disk even if the
				// call hangs.
				if (blLoop == false)
				{
					strDadosLogs = txaLogs.getText();
					setDataHora();
					lblDataInic.setText(strData);
					lblHoraInic.setText(strHora);
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  " + "  "
							+ strNomeServidor + "  "
							+ "Registrando aplicacao no servidor\n");
					gravarDados();
				}
				// A non-numeric service number makes parseInt throw; the generic catch then shows
				// "E" instead of an ISD error code.
				objIsdins = ISDINSFactory
						.criarObjeto("CCompIN", Integer.parseInt(txtServico.getText()));
				if (blLoop == false)
				{
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			}
			catch (ISDException erro)
			{
				// The ISD error line records the failing function, the primary and secondary codes
				// and the message; the label shows the primary code through Float.toString, so a
				// code of 12 appears as "12.0".
				lQtdeErrosReg = lQtdeErrosReg + 1;
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "  " + strNomeServidor + "  "
						+ "Erro no metodo: " + erro.getFuncaoErro() + "  "
						+ "Codigo de erro: " + erro.getCodigoErro() + "  "
						+ "Erro Sec: " + erro.getCodigoErroSecundario() + "  "
						+ "Msg Erro: " + erro.getMensagem() + " \n");
				blExceptionIsd = true;
				blTemErro = true;
				lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
				lblCodRetRegistra.setText(Float.toString(erro.getCodigoErro()));
				erro.printStackTrace();
			}
			catch (Exception erro)
			{
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Exception Erro\n");
				blException = true;
				blTemErro = true;
				lQtdeErrosReg = lQtdeErrosReg + 1;
				lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
				lblCodRetRegistra.setText("E");
				erro.printStackTrace();
			}
			// Saves the log after every outcome, success or failure, so the file always reflects
			// the last step.
			try
			{
				gravarDados();
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}
		}// fim metodo registra

		/**
		 * Connects the application named in the Aplicacao field using the object from the last
		 * successful registra. If registra has not yet succeeded, objIsdins is null and the
		 * generic catch reports "E".
		 */
		private void conecta() // conecta a Transação
		{
			strAplic = new String(txtAplicacao.getText());

			lQtdeExecCon = lQtdeExecCon + 1;
			lblQtdeExecConecta.setText(Long.toString(lQtdeExecCon));
			blTemErro = false;
			blException = false;
			blExceptionIsd = false;
			try
			{
				if (blLoop == false)
				{
					strDadosLogs = txaLogs.getText();
					setDataHora();
					lblDataInic.setText(strData);
					lblHoraInic.setText(strHora);
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  " + "  "
							+ strNomeServidor + "  "
							+ "Conectando a transação\n");
					gravarDados();
				}
				// The returned connection replaces objInsConn only on success; on failure the
				// previous connection reference stays in place.
				objInsConn = objIsdins.conectarTransacao(strAplic);
				if (blLoop == false)
				{
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			}
			catch (ISDException erro)
			{
				lQtdeErrosCon = lQtdeErrosCon + 1;
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "  " + strNomeServidor + "  "
						+ "Erro no metodo: " + erro.getFuncaoErro() + "  "
						+ "Codigo de erro: " + erro.getCodigoErro() + "  "
						+ "Erro Sec: " + erro.getCodigoErroSecundario() + "  "
						+ "Msg Erro: " + erro.getMensagem() + " \n");
				lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
				lblCodRetConecta.setText(Float.toString(erro.getCodigoErro()));
				blExceptionIsd = true;
				blTemErro = true;
				erro.printStackTrace();
			}
			catch (Exception erro)
			{
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Exception Erro\n");
				blException = true;
				blTemErro = true;
				lQtdeErrosCon = lQtdeErrosCon + 1;
				lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
				lblCodRetConecta.setText("E");
				erro.printStackTrace();
			} // fim catch
			try
			{
				gravarDados();
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}
		}// final metodo conecta

		/**
		 * Encodes the TX Dados text and sends it over the current connection; errors are counted
		 * and logged like those of the other steps.
		 */
		private void transmite() // transmite dados para o servidor ISD
		{
			byte[] bufConv = new byte[127];

			lQtdeExecTx = lQtdeExecTx + 1;
			lblQtdeExecTransmite.setText(Long.toString(lQtdeExecTx));
			blTemErro = false;
			blException = false;
			blExceptionIsd = false;
			try
			{
				// Conversao para EBCDIC
				String strSaida = txtTxDados.getText();
				// The encoded array replaces the preallocated buffer, so the bytes sent are
				// exactly one per character of the field text.
				bufConv = strSaida.getBytes("Cp037");

				if (blLoop == false)
				{
					strDadosLogs = txaLogs.getText();
					setDataHora();
					lblDataInic.setText(strData);
					lblHoraInic.setText(strHora);
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  " + "  "
							+ strNomeServidor + "  " + "Transmitindo os dados\n");
					gravarDados();
				}
				// With no prior successful conecta, objInsConn is null and the generic catch
				// reports "E".
				objInsConn.transmitir(bufConv);
				if (blLoop == false)
				{
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			}
			catch (ISDException erro)
			{
				lQtdeErrosTx = lQtdeErrosTx + 1;
				lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
				strDadosLogs = txaLogs.getText();
				lblCodRetTransmite.setText(Float.toString(erro.getCodigoErro()));
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "  " + strNomeServidor + "  "
						+ "Erro no metodo: " + erro.getFuncaoErro() + "  "
						+ "Codigo de erro: " + erro.getCodigoErro() + "  "
						+ "Erro Sec: " + erro.getCodigoErroSecundario() + "  "
						+ "Msg Erro: " + erro.getMensagem() + " \n");
				blExceptionIsd = true;
				blTemErro = true;
				erro.printStackTrace();
			}
			catch (Exception erro)
			{
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Exception Erro\n");
				blException = true;
				blTemErro = true;
				lQtdeErrosTx = lQtdeErrosTx + 1;
				lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
				lblCodRetTransmite.setText("E");
				erro.printStackTrace();
			}
			try
			{
				gravarDados();
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}
		}// final metodo transmite

		/**
		 * Reads one reply over the current connection, decodes it from the same code page used for
		 * sending, and appends it to the received-data field.
		 */
		private void recebe() // recebe resposta do servidor
		{
			int iStatusRx = 0;
			int iCodRetApl = 0;
			String strEntrada = new String();
			String strDados = new String();

			lQtdeExecRx = lQtdeExecRx + 1;
			lblQtdeExecRecebe.setText(Long.toString(lQtdeExecRx));
			blTemErro = false;
			blException = false;
			blExceptionIsd = false;
			try
			{
				if (blLoop == false)
				{
					strDadosLogs = txaLogs.getText();
					setDataHora();
					lblDataInic.setText(strData);
					lblHoraInic.setText(strHora);
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  " + "  "
							+ strNomeServidor + "  " + "Recebendo os dados\n");
					gravarDados();
				}

				// The whole reply array is decoded, from offset 0 to its full length.
				byte[] bufRx = objInsConn.receber();

				// Conversao de EBCDIC
				strEntrada = new String(bufRx, 0, bufRx.length, "Cp037");
				strDados = txtRxDados.getText();
				// Replies are appended, never replaced, so over a loop of many runs this field
				// keeps growing until limpar clears it.
				txtRxDados.setText(strDados + strEntrada);

				if (blLoop == false)
				{
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			}
			catch (ISDException erro)
			{
				lQtdeErrosRx = lQtdeErrosRx + 1;
				lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));
				lblCodRetRecebe.setText(Float.toString(erro.getCodigoErro()));
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "  " + strNomeServidor + "  "
						+ "Erro no metodo: " + erro.getFuncaoErro() + "  "
						+ "Codigo de erro: " + erro.getCodigoErro() + "  "
						+ "Erro Sec: " + erro.getCodigoErroSecundario() + "  "
						+ "Msg Erro: " + erro.getMensagem() + " \n");
				blExceptionIsd = true;
				blTemErro = true;
				erro.printStackTrace();
			}
			catch (Exception erro)
			{
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Exception Erro\n");
				blException = true;
				blTemErro = true;
				lQtdeErrosRx = lQtdeErrosRx + 1;
				lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));
				lblCodRetRecebe.setText("E");
				erro.printStackTrace();
			}
			try
			{
				gravarDados();
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}
		}// final metodo recebe

		/**
		 * Ends the current transaction when a connection exists; the loop also calls it after any
		 * failed connect, transmit or receive.
		 */
		private void desconecta() // desconecta a Transação
		{
			lQtdeExecDesc = lQtdeExecDesc + 1;
			lblQtdeExecDesconecta.setText(Long.toString(lQtdeExecDesc));
			blTemErro = false;
			blException = false;
			blExceptionIsd = false;
			try
			{
				if (blLoop == false)
				{
					strDadosLogs = txaLogs.getText();
					setDataHora();
					lblDataInic.setText(strData);
					lblHoraInic.setText(strHora);
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  " + "  "
							+ strNomeServidor + "  "
							+ "Desconectando a Transação\n");
					gravarDados();
				}
				// With no connection yet, the call is skipped and the step counts as a success.
				if (objInsConn != null)
				{
					objInsConn.desconectarTransacao();
				}
				if (blLoop == false)
				{
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			}
			catch (ISDException erro)
			{
				lQtdeErrosDesc = lQtdeErrosDesc + 1;
				lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));
				lblCodRetDesconecta.setText(Float.toString(erro.getCodigoErro()));
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "  " + strNomeServidor + "  "
						+ "Erro no metodo: " + erro.getFuncaoErro() + "  "
						+ "Codigo de erro: " + erro.getCodigoErro() + "  "
						+ "Erro Sec: " + erro.getCodigoErroSecundario() + "  "
						+ "Msg Erro: " + erro.getMensagem() + " \n");
				blExceptionIsd = true;
				blTemErro = true;
				erro.printStackTrace();
			}
			catch (Exception erro)
			{
				lQtdeErrosDesc = lQtdeErrosDesc + 1;
				lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));
				lblCodRetDesconecta.setText("E");
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Exception Erro\n");
				blException = true;
				blTemErro = true;
				erro.printStackTrace();
			} // final catch generico
			try
			{
				gravarDados();
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}
		}// final metodo desconecta

		/**
		 * Reads the server name over the current connection, shows it, and keeps it for later log
		 * lines. It updates neither the counters nor blTemErro, so a failure here does not stop
		 * the loop's cycle.
		 */
		private void infoServ() // Recuperar informação de nome do servidor
								// ISD
		{
			blException = false;
			blExceptionIsd = false;
			try
			{
				if (blLoop == false)
				{
					strDadosLogs = txaLogs.getText();
					setDataHora();
					lblDataInic.setText(strData);
					lblHoraInic.setText(strHora);
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  "
							+ "Acessando Informações do Servidor\n");
					gravarDados();
				}
				// Called by the loop right after each successful conecta, so the name is refreshed
				// on every run.
				ISDInfoServidor objInfo = objInsConn.consultarInfoServidor();
				lblServidor.setText(objInfo.getNomeServidor());
				strNomeServidor = objInfo.getNomeServidor();
				if (blLoop == false)
				{
					setDataHora();
					lblDataFim.setText(strData);
					lblHoraFim.setText(strHora);
				}
			}
			catch (ISDException erro)
			{
				lblCodRetInfo.setText(Float.toString(erro.getCodigoErro()));
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Erro no metodo: "
						+ erro.getFuncaoErro() + "  " + "Codigo de erro: "
						+ erro.getCodigoErro() + "  " + "Erro Sec: "
						+ erro.getCodigoErroSecundario() + "  " + "Msg Erro: "
						+ erro.getMensagem() + " \n");
				blExceptionIsd = true;
				erro.printStackTrace();
			}
			catch (Exception erro)
			{
				strDadosLogs = txaLogs.getText();
				setDataHora();
				txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
						+ strNomeAplic + "  " + "Exception Erro\n");
				blException = true;
				lblCodRetInfo.setText("E");
				erro.printStackTrace();
			}
			try
			{
				gravarDados();
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}
		} // final metodo infoServ

		/**
		 * Runs the full cycle repeatedly on its own thread, disabling the controls meanwhile. Each
		 * run retries registration until it succeeds, then connects, reads server info, transmits,
		 * receives and disconnects. Any failure after registration disconnects and counts the run
		 * as failed, and every so many runs a summary line is logged.
		 */
		private void loop() // Executar transações varias vezes
		{
			// A non-numeric entry makes parseInt throw here, before any control is disabled, and
			// the thread ends. A value of zero or less never equals the run counter, which starts
			// at 1, so the loop then runs until Parar Loop is pressed.
			long lQtdeExecLoop = Integer.parseInt(txtQtdeLoop.getText());
			long lQtdeExecLogs = Integer.parseInt(txtQtdeExecLog.getText());
			// Locks every control except Parar Loop, so inputs and the Parar Erro choice cannot
			// change mid-run.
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
			// Carga de Trabalho
			long lContLoop = 0;
			long lContLogs = 0;
			long lQtdeExecComErros = 0;
			long lQtdeExecSemErros = 0;
			boolean blContinua = false;
			// Fim Carga de Trabalho
			blContinuaLoop = true;
			blLoop = true;
			// Each loop starts with a cleared log, so the log file is overwritten from this point
			// on.
			txaLogs.setText("");
			strDadosLogs = txaLogs.getText();
			setDataHora();
			lblDataInic.setText(strData);
			lblHoraInic.setText(strHora);
			txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
					+ strNomeAplic + "  " + "=====>>  Inicio do Loop  <<=====\n");
			gravarDados();
			while (blContinuaLoop == true) // Loop de Execução
			{
				// lContLoop counts total runs; lContLogs counts runs since the last summary line.
				lContLoop = lContLoop + 1;
				lContLogs = lContLogs + 1;
				blContinua = true;
				// Primeira Parte do Programa: repete o registro ate conseguir
				boolean blFlagReg = true;
				// Registration is retried indefinitely. The retry ends on success, on an error
				// with Parar Erro ticked (counted as a failed run), or once Parar Loop has been
				// pressed.
				while (blFlagReg == true)
				{
					registra();
					if (blTemErro == true)
					{
						if (blPararErro == true)
						{
							lQtdeExecComErros = lQtdeExecComErros + 1;
							break; // sai do while
						}
						if (blContinuaLoop == false)
						{
							break; // sai do while
						}
					}
					else
						blFlagReg = false;
				} // Fim do 1o bloco While
				// Still true only if the retry was abandoned, in which case the whole loop ends
				// without a connect.
				if (blFlagReg == true)
					break; // registro nao concluido: sai do loop
				// blContinua starts true each run and turns false on the first failed step, which
				// skips the later steps.
				conecta();
				if (blTemErro == true)
				{
					// After a failed step, the loop disconnects before going on. With Parar Erro
					// ticked it counts the failure and leaves the loop here, skipping the
					// increment at the end of the run so the failure is counted only once.
					desconecta();
					blContinua = false;
					if (blPararErro == true)
					{
						lQtdeExecComErros = lQtdeExecComErros + 1;
						break; // sai do loop
					}
				}
				else
					infoServ();
				// Transmit and receive each run only if every earlier step of this run succeeded.
				if (blContinua == true)
				{
					transmite();
					if (blTemErro == true)
					{
						desconecta();
						blContinua = false;
						if (blPararErro == true)
						{
							lQtdeExecComErros = lQtdeExecComErros + 1;
							break; // sai do loop
						}
					} // final if
				} // final if
				if (blContinua == true)
				{
					recebe();
					if (blTemErro == true)
					{
						desconecta();
						blContinua = false;
						if (blPararErro == true)
						{
							lQtdeExecComErros = lQtdeExecComErros + 1;
							break; // sai do loop
						}
					}
				}
				// Only a run whose steps all succeeded ends with its own disconnect and counts as
				// clean; every other run that reaches this point counts once as failed.
				if (blContinua == true)
				{
					desconecta();
					lQtdeExecSemErros = lQtdeExecSemErros + 1;
				}
				else
					lQtdeExecComErros = lQtdeExecComErros + 1;
				// Writes a summary every lQtdeExecLogs runs: with the defaults of 500 and 100,
				// lines appear after runs 100, 200, 300, 400 and 500. A value of zero or less
				// never matches, so no periodic summary is written.
				if (lContLogs == lQtdeExecLogs)
				{
					lContLogs = 0;
					// Gravacao dos Logs
					strDadosLogs = txaLogs.getText();
					setDataHora();
					txaLogs.setText(strDadosLogs + strData + "  " + strHora
							+ "  " + strNomeAplic + "  " + "Qtde.Exec.: "
							+ lContLoop + "  " + "Qtde.Exec.Sem Erros: "
							+ lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: "
							+ lQtdeExecComErros + " \n");
					gravarDados();
					// Fim da Gravacao dos Logs
				} // final if
				// Checked only after a run has finished, so Parar Loop or the count always ends
				// the loop between runs, never in the middle of one.
				if (lContLoop == lQtdeExecLoop)
					break;
			} // final while loop de execução
			// Gravacao dos Logs
			strDadosLogs = txaLogs.getText();
			// The final summary is written however the loop ended, whether by count, by Parar Loop
			// or by a stop on error.
			setDataHora();
			lblDataFim.setText(strData);
			lblHoraFim.setText(strHora);
			txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  "
					+ strNomeAplic + "  " + "Fim do Loop => " + "  "
					+ "Qtde.Exec.: " + lContLoop + "  " + "Qtde.Exec.Sem Erros: "
					+ lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: "
					+ lQtdeExecComErros + " \n");
			gravarDados();
			// Fim da Gravacao dos Logs
			blLoop = false;
			// Volta a habilitar os botões
			butRegistra.setEnabled(true);
			// The controls are enabled again only after blLoop is cleared, so a new single-step
			// click logs its start and end times once more.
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
		}// final metodo loop

		/**
		 * Restores the inputs to the constructor defaults and clears the log, the received data,
		 * the labels and the counters. The log-file choice and the Parar Erro box are left as they
		 * are.
		 */
		private void limpar() // Limpar campos
		{
			txtQtdeLoop.setText("500");
			txtQtdeExecLog.setText("100");
			txtServico.setText("4");
			txtAplicacao.setText("EXTR");

			String strSaidaX = new String();
			strSaidaX = "014000000003963NA00000000";
			strSaidaX = strSaidaX + "00000000000000000000";
			strSaidaX = strSaidaX + "00000000004040N00023";
			strSaidaX = strSaidaX + "0200000000000000000000000000000";
			strSaidaX = strSaidaX + "050000000000002396300004040000";
			// Same default payload as the constructor builds.
			txtTxDados.setText(strSaidaX);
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
			// Counters are zeroed as well as their labels, so the next step starts counting from
			// zero.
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
		}// final metodo limpar
	} // final classe interna JButtonHandler
} // final classe CicloCompSemRstINS
