package com.valrinix.util.swing;

/**
 * - класс, отвечающий за обновление одной строки в {@link TreeNodeEditor}
 */
class TableRowUpdater implements Runnable {

	final TreeNodeEditor table;
	final TreeStyle row;
	/**
	 * - новое содержимое строки таблицы
	 */
	final Object[] values;

	TableRowUpdater(final TreeNodeEditor table, final TreeStyle row, final Object[] values) {
		this.table = table;
		this.row = row;
		this.values = values;
	}// TableRowUpdater()

	public void run() {
		TreeModelBase model = (TreeModelBase) TreeNodeEditor.getTree(table).getModel();
		model.fireTreeNodesChanged(row, values, null, null);
	}// run()
}// TableRowUpdater
