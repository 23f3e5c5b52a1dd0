/*
 * Lets the user choose how HTTP connections reach the network: no proxy, the system's proxy
 * settings, or a typed host and port. The dialog reads and writes the static proxyConfigMode,
 * customProxyHost and customProxyPort fields of HttpConnectionFactory. The constructor alone
 * preselects the system option, so callers should run DataBind after construction to reflect the
 * current mode. The radio button handlers only toggle whether the host and port fields are
 * editable. Nothing is applied until OK, which validates the input, updates the static fields,
 * stores PROXY.MODE (and for a custom proxy PROXY.HOST and PROXY.PORT) in SSWIOptions, saves, and
 * closes.
 */
package Com.CW.Forms;

import Com.CW.Data.SSWIOptions;
import Com.CW.HttpConnectionFactory;

import com.jidesoft.dialog.JideOptionPane;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

	/**
	 * A form to allow the user to configure the proxy settings for this application.
	 */
	public class frmProxySettings extends frmBaseDialog
	{
	  /**
	   * Makes the three proxy radio buttons mutually exclusive, so selecting one deselects the
	   * others.
	   */
	  private ButtonGroup buttonGroup1;
		private JButton btnCancel;
		private JButton btnOK;
		private JLabel jLabel1;
		private JLabel jLabel2;
		private JRadioButton chkNoProxy;
		private JRadioButton chkSystemProxy;
		private JRadioButton chkTheseProxy;
		private JTextField txtHost;
		private JTextField txtPort;

	  public frmProxySettings(Frame parent, boolean modal)
		{
			super(parent, modal);
			initComponents();
		}

		private void initComponents()
		{
		  buttonGroup1 = new ButtonGroup();
			chkNoProxy = new JRadioButton();
			chkSystemProxy = new JRadioButton();
			chkTheseProxy = new JRadioButton();
			jLabel1 = new JLabel();
			jLabel2 = new JLabel();
			txtHost = new JTextField();
			txtPort = new JTextField();
			btnCancel = new JButton();
			btnOK = new JButton();

			// The title bar close is not handled by Swing here; it is routed through
			// formWindowClosing instead.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setTitle("Proxy Configuration");
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					formWindowClosing(evt);
				}
			});

			buttonGroup1.add(chkNoProxy);
			chkNoProxy.setMnemonic('N');
			chkNoProxy.setText("No Proxy");
			chkNoProxy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			chkNoProxy.setMargin(new Insets(0, 0, 0, 0));
			chkNoProxy.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					chkNoProxyActionPerformed(evt);
				}
			});

			buttonGroup1.add(chkSystemProxy);
			// System proxy is the preselected mode; DataBind changes this when the stored mode is
			// 0 or 2.
			chkSystemProxy.setSelected(true);
			chkSystemProxy.setText("Use System Proxy Settings");
			chkSystemProxy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			chkSystemProxy.setMargin(new Insets(0, 0, 0, 0));
			chkSystemProxy.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					chkSystemProxyActionPerformed(evt);
				}
			});

			buttonGroup1.add(chkTheseProxy);
			chkTheseProxy.setMnemonic('U');
			chkTheseProxy.setText("User HTTP Proxy");
			chkTheseProxy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			chkTheseProxy.setMargin(new Insets(0, 0, 0, 0));
			chkTheseProxy.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					chkTheseProxyActionPerformed(evt);
				}
			});

			jLabel1.setDisplayedMnemonic('H');
			jLabel1.setLabelFor(txtHost);
			jLabel1.setText("Proxy Host:");

			jLabel2.setDisplayedMnemonic('P');
			jLabel2.setLabelFor(txtPort);
			jLabel2.setText("Proxy Port:");

			// Host and port start read-only. They become editable only when the user-supplied
			// proxy option is chosen, either by clicking it or by DataBind finding mode 2.
			txtHost.setEditable(false);

			txtPort.setEditable(false);

			btnCancel.setText("Cancel");
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnCancelActionPerformed(evt);
				}
			});

			btnOK.setText("OK");
			btnOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnOKActionPerformed(evt);
				}
			});
			GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
			getContentPane().setLayout(contentPaneLayout);
			// Labels and fields are indented 17 pixels under the radio buttons. The port field
			// stays at 79 pixels, while the host field starts at 284 and grows with the dialog
			// width.
			contentPaneLayout.setHorizontalGroup(contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
					.add(contentPaneLayout.createSequentialGroup().addContainerGap()
							.add(contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
									.add(chkNoProxy).add(chkSystemProxy).add(
											contentPaneLayout.createSequentialGroup().add(17, 17, 17).add(contentPaneLayout.createParallelGroup(
													GroupLayout.TRAILING).add(jLabel1).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED).add(
													contentPaneLayout.createParallelGroup(GroupLayout.LEADING).add(
															txtPort,
															GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE).add(txtHost,
																	GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))).add(chkTheseProxy).add(
																			GroupLayout.TRAILING, contentPaneLayout.createSequentialGroup().add(btnOK,
																					GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).addPreferredGap(
																							LayoutStyle.RELATED).add(btnCancel))).addContainerGap()));
			// The 33-pixel gap above the buttons can stretch, so extra dialog height goes between
			// the port row and OK/Cancel.
			contentPaneLayout.setVerticalGroup(contentPaneLayout.createParallelGroup(GroupLayout.LEADING)
					.add(contentPaneLayout.createSequentialGroup().addContainerGap().add(chkNoProxy).addPreferredGap(LayoutStyle.RELATED).add(chkSystemProxy).addPreferredGap(
							LayoutStyle.RELATED).add(chkTheseProxy).addPreferredGap(LayoutStyle.RELATED).add(
									contentPaneLayout.createParallelGroup(GroupLayout.BASELINE).add(txtHost, GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(
													contentPaneLayout.createParallelGroup(GroupLayout.BASELINE).add(txtPort, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED,
																	33, Short.MAX_VALUE).add(
																			contentPaneLayout.createParallelGroup(GroupLayout.BASELINE).add(btnCancel).add(btnOK)).addContainerGap()));
			pack();
		}
		/**
		 * Proxy modes: 0 = no proxy, 1 = system proxy, 2 = user supplied host and port.
		 */
		public void DataBind()
		{
			// Editing is reset first, so a dialog reused after the custom option was chosen shows
			// read-only fields unless mode 2 is still stored. A mode other than 0, 1 or 2 changes
			// no selection and leaves whichever button was last selected. For modes 0 and 1, the
			// host and port fields keep whatever text they already held.
			txtHost.setEditable(false);
			txtPort.setEditable(false);
			if (HttpConnectionFactory.proxyConfigMode == 0)
			{
				chkNoProxy.setSelected(true);
			} else
			{
				if (HttpConnectionFactory.proxyConfigMode == 1)
				{
					chkSystemProxy.setSelected(true);
				} else
				{
					if (HttpConnectionFactory.proxyConfigMode == 2)
					{
						chkTheseProxy.setSelected(true);
						// The port is held as an int, so it is turned back into text here; for
						// example, 8080 becomes "8080".
						txtHost.setText(HttpConnectionFactory.customProxyHost);
						txtPort.setText(Integer.toString(HttpConnectionFactory.customProxyPort));
						txtHost.setEditable(true);
						txtPort.setEditable(true);
					}
				}
			}
		}

		/**
		 * Dispatches on the selected radio button. Each accepted branch updates
		 * HttpConnectionFactory first, then writes and saves the options, then closes. Modes 0 and
		 * 1 do not touch PROXY.HOST or PROXY.PORT, so an earlier custom host and port remain
		 * stored.
		 */
		private void btnOKActionPerformed(ActionEvent evt)
		{
			if (chkNoProxy.isSelected())
			{
				HttpConnectionFactory.proxyConfigMode = 0;
				SSWIOptions.getInstance().setProperty("PROXY.MODE", "0");
				SSWIOptions.getInstance().save();
				CloseClicked();
			} else
			{
				if (chkSystemProxy.isSelected())
				{
					HttpConnectionFactory.proxyConfigMode = 1;
					SSWIOptions.getInstance().setProperty("PROXY.MODE", "1");
					SSWIOptions.getInstance().save();
					CloseClicked();
				} else
				{
					if (chkTheseProxy.isSelected())
					{
						// Checks run host first, then port. An empty host shows the general error
						// even when the port is also empty; an empty port with a host shows the
						// port error.
						if (!txtHost.getText().equals(""))
						{
							if (!txtPort.getText().equals(""))
							{
								try
								{
									// This first parse only validates. If it throws, the catch
									// runs before any static field or option is changed, so a bad
									// port such as "80a" leaves the previous configuration intact.
									// Any text that parses as an int passes, for example "8080".
									Integer.parseInt(txtPort.getText());
									HttpConnectionFactory.customProxyHost = txtHost.getText();
									HttpConnectionFactory.customProxyPort = Integer.parseInt(txtPort.getText());
									HttpConnectionFactory.proxyConfigMode = 2;
									SSWIOptions.getInstance().setProperty("PROXY.MODE", "2");
									SSWIOptions.getInstance().setProperty("PROXY.HOST", txtHost.getText());
									// The option stores the port as the text the user typed, while
									// the static field above holds the parsed number.
									SSWIOptions.getInstance().setProperty("PROXY.PORT", txtPort.getText());
									SSWIOptions.getInstance().save();
									CloseClicked();
								} catch (Exception ex)
								{
									showPortError();
								}
							} else
							{
								showPortError();
							}
						} else
						{
							showValidationError();
						}
					}
				}
			}
		}

		private void btnCancelActionPerformed(ActionEvent evt)
		{
			CancelClicked();
		}

		/**
		 * Leaving the custom option makes the fields read-only but keeps their text, so switching
		 * back to it restores what was typed.
		 */
		private void chkNoProxyActionPerformed(ActionEvent evt)
		{
			txtHost.setEditable(false);
			txtPort.setEditable(false);
		}

		/**
		 * Has the same effect as choosing no proxy, because the system settings take no host or
		 * port from this form.
		 */
		private void chkSystemProxyActionPerformed(ActionEvent evt)
		{
			txtHost.setEditable(false);
			txtPort.setEditable(false);
		}

		private void chkTheseProxyActionPerformed(ActionEvent evt)
		{
			txtHost.setEditable(true);
			txtPort.setEditable(true);
		}

		/**
		 * Closing the window calls CloseClicked rather than CancelClicked, and this path writes no
		 * settings, since only OK does.
		 */
		private void formWindowClosing(WindowEvent evt)
		{
			CloseClicked();
		}

		private void showValidationError()
		{
			JideOptionPane.showMessageDialog(this, "Please specify a Proxy server Hist and port.", "Proxy details error.", JideOptionPane.INFORMATION_MESSAGE);
		}

		private void showPortError()
		{
			JideOptionPane.showMessageDialog(this, "Proxy Port must be a number.", "Proxy details error.", JideOptionPane.INFORMATION_MESSAGE);
		}
	}
