package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GeoReference;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ValidationException2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content of the wizard pages that create or edit one survey: the settings form of one survey config,
 * started from the survey the wizard's analysis found or from a survey file.
 */
public class SettingsPanel2 extends JPanel implements DataLoader2 {
    private final DataLoaderModel wizard;
    private final DataLoaderPanel settings;

    public SettingsPanel2(DataLoaderModel wizard, SurveyConfig config) {
        this.wizard = wizard;
        this.settings = new DataLoaderPanel(config);
        setOpaque(false);
        setLayout(new BorderLayout());
        add(settings.buildSettingsForm(), BorderLayout.CENTER);
    }

    /** Starts again from the survey the wizard's analysis found, if any. */
    public void refresh() {
        if (wizard.getCurrentPage() != null)
            setSource(wizard.getCurrentPage());
    }

    @Override
    public void setSource(SurveyConfig source) {
        settings.setModel(source);
    }

    @Override
    public void loadFiles(String fileName) {
        settings.getModel().setSelf(fileName, wizard.getAllFiles());
    }

    @Override
    public GeoReference load() throws ValidationException2 {
        return settings.buildDataSet();
    }
}
