package com.valrinix.license;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentListener;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class LicenceInfoPanel extends NavigationPanel {

    private static final String TITLE = xorDecode(toXorChars(""));
    private final JLabel titleLabel;

    private final ComponentListener resizeListener = new ResizeListener(this);

    public LicenceInfoPanel(final LicenseDialog2 dialog2) {
        super(dialog2);
        titleLabel = new JLabel(TITLE, IconType.LICENCE_VIEW.getImageIcon(), SwingConstants.LEFT);
        titleLabel.setIconTextGap(20);
        createButtons();
        forwardButton.addActionListener(new ConnectButtonListener(this));

        setLayout(new BorderLayout());
        setBorder(LicenceLayouts.createPaddingBorder());
        addComponentListener(resizeListener);
    }

    private JPanel createTitlePanel() {
        return LicenceLayouts.wrapWithPadding(titleLabel);
    }

    private JComponent createLicenceListPane() {
        final JComponent licenseList = createLicenceList();
        return licenseList;
    }

    private JPanel createButtonPanel() {
        final JPanel buttonPanel = buildButtonPanel();
        return buttonPanel;
    }

    @Override
    public void onShow() {
        removeAll();
        add(createTitlePanel(), strings[2]);
        add(createLicenceListPane(), strings[0]);
        add(createButtonPanel(), strings[1]);
        revalidate();
        repaint();
    }

    private JComponent createLicenceList() {
        final int stopAfterFirst = NavigationPanel.instanceCount;
        final List<LicenseRecord> licenceInfoList = context.getOwner().getLicenses();
        Collections.sort(licenceInfoList, new LicenseComparator(this));
        final FormLayout formLayout = new FormLayout(strings[3]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
        for (final LicenseRecord info : licenceInfoList) {
            final Date expdate = info.getIssueDate();
            final LicenseResult result = LicenseValidator.evaluateFor(info, info.getUserName(), info.getStatus());
            builder.append(ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(info.getLicenseKey())), 6);
            builder.nextLine();
            builder.append(ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(info.getUserName())));
            builder.append(ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(info.getLicenseType())));
            builder.append(ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(info.getStatus())));
            builder.nextLine();
            builder.append(ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(info.getEdition())));
            builder.append(ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(expdate.toString())));
            final JLabel label = ComponentFactory.createLabel((ObservableValue) ObservableValue.ofValue(result.toString()));
            label.setForeground(Color.RED);
            builder.append(label);
            builder.nextLine();
            builder.appendSeparator();
            if (stopAfterFirst != 0) {
                break;
            }
        }
        return new JScrollPane(builder.getPanel());
    }
    private static String[] strings = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    private static char[] toXorChars(final String raw) {
        final char[] chars = raw.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'G';
        }
        return chars;
    }

    private static String xorDecode(final char[] chars) {
        int i, n = chars.length;
        char[] xchars = chars;
        for (i = 0; n > i; i++) {
            xchars[i] ^= (new char[]{'\u000b', '/', ']', '-', 'G'})[i % 5];
        }
        return (new String(xchars)).intern();
    }
}
