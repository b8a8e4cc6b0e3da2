package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

public class ResultTable extends JXTable implements KeyListener, MouseListener {
	
	public ActiveComponent controller = null;
	
	private static DefaultTableModel defaultModel = new DefaultTableModel();
	
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class getColumnClass(int col) {
		Class clazz = null;
		try {
			clazz = this.getValueAt(0, col).getClass();
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
		return clazz;
	}
	
	public ResultTable() {
		super(defaultModel);
	}
	
	public DefaultTableModel getDefaultModel(){
		
		return defaultModel;
	}
	
	@Override
	 public boolean isCellEditable( int row, int coll ) {
			
		return false;
		
	} 
	
	public void setColumnHeaders(String[] headers){

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultModel.setColumnIdentifiers(headers);
		
		this.setColumnControlVisible(true);
		this.setModel(defaultModel);
		
		this.addMouseListener(this);
	}
	
	public void hideColumns(int[] indexesToHide){

		for (int i=0; i<indexesToHide.length; i++){
			
			this.getColumnModel().getColumn(indexesToHide[i]).setPreferredWidth(0);
			this.getColumnModel().getColumn(indexesToHide[i]).setMinWidth(0);
			this.getColumnModel().getColumn(indexesToHide[i]).setMaxWidth(0);
		}
	}
	
	public void setColumnAlignment(int columnNo, int alignment){
		
		  DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		  rightRenderer.setHorizontalAlignment(alignment);
		  this.getColumnModel().getColumn(columnNo).setCellRenderer(rightRenderer);
	}
	
	public void setValueAt(Object value, int rowIndex, int colIndex){
		 
	}
	@Override
	public TableModel getModel() {
		return this.getDefaultModel();
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		int row =  getSelectedRow();
		
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}
}
