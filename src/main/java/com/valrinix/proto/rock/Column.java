/*
 * Each constant is one column of the rock-record table: its header and tooltip, how getValue reads
 * a cell from a RockRow, and whether and how the cell is edited and drawn. The four constants
 * built with a property type each carry a RockPropertyColumn that reads, edits and supplies the
 * editor for that property's quality flag. QUALITY_ALL has no flag column and acts on all four
 * table property types at once. Rows with density count as log-backed, and only they show
 * porosity, lithology, fluid and in-situ values; other rows get an empty string.
 */
package com.valrinix.proto.rock;

import static com.valrinix.earth.properties.PropertyType.Density;
import static com.valrinix.earth.properties.PropertyType.MatrixDensity;
import static com.valrinix.earth.properties.PropertyType.PVelocity;
import static com.valrinix.earth.properties.PropertyType.Porosity;
import static com.valrinix.earth.properties.PropertyType.SVelocity;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.proto.MixedPropertySource;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.Status;
import com.valrinix.proto.WellPropertyModel;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The columns of the rock-record table (FilterTableModel): what each shows of a row, whether and how it is edited.
 * The values follow the record export (CsvExporter); the quality columns edit a property's Status flag
 * (RockPropertyColumn), the lithology column the model of a log-backed record.
 */
public enum Column {
    WELL("Well", "Well of the record"),
    DEPTH_MIN("Top", "Top depth of the interval"),
    DEPTH_MAX("Base", "Base depth of the interval"),
    VP("Vp", "P-wave velocity"),
    VS("Vs", "S-wave velocity"),
    RHO("Rho", "Bulk density"),
    RHO_MATRIX("Rho matrix", "Matrix density"),
    POROSITY_LOG("Phi log", "Porosity from the log"),
    POROSITY_DENSITY("Phi density", "Porosity calculated from density"),
    LITHOLOGY("Lithology", "Rock model of a log-backed record"),
    FLUID("Fluid", "In-situ fluid of a log-backed record"),
    INSITU_VP("In-situ Vp", "P-wave velocity with the in-situ fluid"),
    INSITU_RHO("In-situ Rho", "Density with the in-situ fluid"),
    COMMENT("Level", "Level of the record in the tree"),
    QUALITY_ALL("Q", "Quality flag common to all properties"),
    QUALITY_VP("Q Vp", "Quality flag of Vp", PVelocity),
    QUALITY_VS("Q Vs", "Quality flag of Vs", SVelocity),
    QUALITY_DENSITY("Q Rho", "Quality flag of density", Density),
    QUALITY_POROSITY("Q Phi", "Quality flag of porosity", Porosity);

    /** pixel width of the quality-flag columns */
    static final int FLAG_COLUMN_WIDTH = 40;

    private final String name;
    private final String tooltip;
    /**
     * Set only by the three-argument constructor; null marks a column that is not a per-property
     * quality flag, and several methods branch on that.
     */
    private final RockPropertyColumn flagColumn;

    Column(String name, String tooltip) {
        this.name = name;
        this.tooltip = tooltip;
        this.flagColumn = null;
    }

    Column(String name, String tooltip, PropertyType flagged) {
        this.name = name;
        this.tooltip = tooltip;
        this.flagColumn = new RockPropertyColumn(flagged);
    }

    public String getFormattedName() {
        return name;
    }

    public String getColumnHeaderTooltip() {
        return tooltip;
    }

    private boolean isQuality() {
        // QUALITY_ALL is a quality column with no flag column, so it is named explicitly; the four
        // per-property quality columns are caught by their non-null flag column.
        return this == QUALITY_ALL || flagColumn != null;
    }

    /** whether cells of the column can be edited at all */
    public boolean isEditable() {
        return isQuality() || this == LITHOLOGY;
    }

    /** whether the cell of a row is editable: the lithology only for a log-backed record */
    public boolean isEditable(boolean logBacked) {
        // Example: LITHOLOGY on a row without density gives false, while QUALITY_VS gives true for
        // any row.
        return isQuality() || (this == LITHOLOGY && logBacked);
    }

    public Object getValue(RockRow row) {
        WellPropertyModel record = row.getRockRecord();
        // Whether the row has density decides, for the log-only columns below, between a value and
        // an empty string.
        boolean logBacked = row.hasDensity();
        switch (this) {
        case WELL:
            return record.getProperties().getName();
        case DEPTH_MIN:
            return Double.valueOf(record.getMinDepth());
        case DEPTH_MAX:
            return Double.valueOf(record.getMaxDepth());
        case VP:
            return row.getText(PVelocity);
        case VS:
            return row.getText(SVelocity);
        case RHO:
            return row.getText(Density);
        case RHO_MATRIX:
            return row.getText(MatrixDensity);
        case POROSITY_LOG:
            return logBacked ? row.getTextAt(Porosity, Statistic2.FromLog) : "";
        case POROSITY_DENSITY:
            return logBacked ? row.getTextAt(Porosity, Statistic2.calculated) : "";
        case LITHOLOGY:
            // The record's parent node is cast to MixedPropertySource, so a parent of another type
            // makes this throw ClassCastException.
            return logBacked ? ((MixedPropertySource) record.getParentNode()).getModel().getName() : "";
        case FLUID:
            return logBacked ? row.lithologyName() : "";
        case INSITU_VP:
            return logBacked ? row.pVelocityText() : "";
        case INSITU_RHO:
            return logBacked ? row.densityText() : "";
        case COMMENT:
            return row.getRockLevel().getSortKey();
        case QUALITY_ALL:
            return row; // ColourCellRenderer colours a row by its common flag; rows sort by it
        default:
            // Reached only by the four per-property quality columns, since every other constant
            // has its own case above; their flag column is never null.
            return flagColumn.createValue(row);
        }
    }

    /** applies an edited value; true if the row changed */
    public boolean setValue(RockRow row, Object value) {
        // Per-property quality columns hand the edit entirely to their flag column.
        if (flagColumn != null)
            return flagColumn.setValue(row, value);
        if (this == QUALITY_ALL) {
            // A Status sets that level on all four table property types together.
            if (value instanceof Status) {
                row.getRockRecord().setFlagsFor((Status) value, FilterTableModel.PROPERTY_TYPES);
                return true;
            }
            // Any String clears the flags of all four types by passing null; a value of any other
            // type is ignored and reports no change.
            if (value instanceof String) {
                row.getRockRecord().setFlagsFor(null, FilterTableModel.PROPERTY_TYPES);
                return true;
            }
            return false;
        }
        // The lithology changes only on a log-backed row and only from a NamedTreeNode; every
        // other case leaves the row as it is and returns false.
        if (this == LITHOLOGY && row.hasDensity() && value instanceof NamedTreeNode) {
            row.setModel((NamedTreeNode) value);
            return true;
        }
        return false;
    }

    public TableCellEditor getEditor(TreeModelBuilder project) {
        if (flagColumn != null)
            return flagColumn.createEditor(project);
        if (this == QUALITY_ALL)
            return QUALITY_VP.flagColumn.createEditor(project);
        return null;
    }

    public TableCellRenderer getRenderer(TreeModelBuilder project) {
        // Every quality column, QUALITY_ALL included, gets a new ColourCellRenderer on each call;
        // the others share the one highlight renderer.
        if (isQuality())
            return new ColourCellRenderer();
        return FilterTableModel.renderer;
    }

    /** fixed pixel width, or 0 for a column that sizes freely */
    public int getFixedColumnWidth() {
        // Example: QUALITY_VP gives 40 pixels, WELL gives 0.
        return isQuality() ? FLAG_COLUMN_WIDTH : 0;
    }
}
