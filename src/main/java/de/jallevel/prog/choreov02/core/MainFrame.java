/*
 * Builds the main window: a scrollable board panel in the centre and a bottom row with an Add
 * button, a speed slider and a Quit button. The panel is registered as a board listener, so board
 * moves and new players trigger repaints. The slider sets the board's pause between moves; Add
 * places a random player and reports any failure in a dialog.
 */
package de.jallevel.prog.choreov02.core;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private BoardPanel boardPanel;

	private JButton jbtnNew;

	private JButton jbtnQuit;
	
	// nutzung der Board-Klasse um die aktuellen Positionswerte abzufragen.
	private BoardImpl board;
	
	public MainFrame(BoardImpl board) {
		super("Choreo");
		this.board = board;
		boardPanel = new BoardPanel(board);
		// Without this registration, appear and disappear calls from the board would never repaint
		// the panel.
		board.addBoardListener(boardPanel);
				
		// JScrollPane, damit bei kleinem Fenster ein ScrollBalken erscheint
		add(new JScrollPane(boardPanel), BorderLayout.CENTER);

		JPanel south = new JPanel();
		south.setLayout(new FlowLayout());
		
		jbtnNew = new JButton("Add");
		south.add(jbtnNew);
		
		// for increasing distance between the objects.
		south.add(Box.createHorizontalStrut(20));
		
		south.add(new JLabel("Speed:"));
		
		// Slider for the speed of the show.
		JSlider jslSpeed = new JSlider(JSlider.HORIZONTAL);	
		jslSpeed.setMajorTickSpacing(20);
		jslSpeed.setMinorTickSpacing(10);
		jslSpeed.setPaintTicks(true);
		jslSpeed.setPaintLabels(true);
		jslSpeed.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {
				JSlider source = (JSlider) ev.getSource();
				int val = source.getValue();
				// The slider keeps its default range 0..100, so a value of 50 becomes 0.5, which
				// stays inside the 0..1 that setSpeed accepts.
				double speed = val / 100.0;
				board.setSpeed(speed);
			}
		});
		south.add(jslSpeed);
		
		// for increasing distance between the objects.
		south.add(Box.createHorizontalStrut(20));
		
		jbtnQuit = new JButton("Quit");
		south.add(jbtnQuit);
		
		add(south, BorderLayout.SOUTH);

		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Add-Button-Listener, damit Player dynamisch hinzugefuegt werden
		// koennen.
		jbtnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					MainFrame.this.board.addRandomPlayer();
				}catch(Exception ex) {
					// Shows the message from addRandomPlayer, such as the player limit or an
					// illegal start position chosen by the starter method.
					JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		// Quit-Button-Listener verlangt das Beenden des Programms.
		jbtnQuit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MainFrame.this.dispose();
				System.exit(0);
			}
		});
		// Sizes the frame from the preferred sizes, including the panel's board size plus 80
		// pixels each way.
		pack();
	}

}
