package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.MessageList;

import fj.F;

import java.util.concurrent.atomic.AtomicLong;

import javax.swing.Action;

public abstract class NamedModelItem implements ViewerItem, ViewerLineStyle
{
    /** Run-time switches the code reads; off unless set. */
    public static boolean alternate;
    public static boolean debugFlag;
    public static boolean debugMode;
    public static boolean flag;
    public static boolean loopBreak;
    public static boolean pending;
    public static boolean singleItemMode;
    public static boolean strictMode;

    private final MessageList messages = new MessageList();

    public final ObservableValue name = new ObservableValue(strings[2]);
    /** The name under the name the products' and processes' listeners read it. */
    public final ObservableValue nameHolder = name, nameValue = name, titleHolder = name;
    public final ObservableValue enabled = new ObservableValue(strings[0], true);
    /** The name as the tables label the item with, and the switch as they listen to it. */
    public final ObservableValue label = name, enabledSource = enabled;
    public final ObservableValue hidden = new ObservableValue(strings[3], false);
    public final ObservableValue status = new ObservableValue(strings[1], RunStatus.OK);
    /** Fires when the item's name, switch, hidden flag or status changes. */
    private final ChainedObservable changes = new ChainedObservable(new ChangeSource[] { name, enabled, hidden, status });
    /** changes, as the painters attach to it. */
    public final ChainedObservable changeSource = changes;
    public final ValueWrapper effectiveEnabled = Thunk.combine(enabled, Thunk.withDefault(status, RunStatus.OK));

    public final ObservableValue valueHolder = new ObservableValue();
    /** The switch as the session writers save it first in an item's section, named by getTypeName (its name). */
    public final ObservableValue primaryProperty = enabled;
    public String getTypeName() { return getName(); }
    public static boolean testMode;

    private static final AtomicLong ids = new AtomicLong();

    /** A number no other item of this run holds: the key its caches and derived products are named by. */
    private final long id = ids.incrementAndGet();

    public long getId() { return id; }

    /** nameFunction, as the session reader looks models up by name. */
    public static F modelType() { return nameFunction(); }

    public static F defaultKey() { return nameFunction(); }

    /** A volume product's name, as a stack rotation's rows find their volumes by. */
    public static F volumeKind() { return nameFunction(); }

    public static F nameFunction()
    {
        return new ItemNameFunction();
    }

    /** Callers name nameFunction also defaultMapper. */
    public static F defaultMapper() { return nameFunction(); }

    public static F applyFunction()
    {
        return new ItemApplyFunction();
    }

    /**
     * Возвращает наблюдаемое значение с которым связано имя элемента.
     * @return Значение.
     */
    @Override
    public ObservableValue nameProperty() { return name; }
    /** The forms' model rows (FieldFactory.appendModelRows): the name's text field and the status panel. */
    public ObservableValue getStartRef() { return name; }
    public ValueWrapper getEndRef() { return status; }

    /**
     * Возвращает значение, содержащее имя элемента.
     * @return Имя.
     */
    @Override
    public String getName() { return (String) name.getValue(); }

    /**
     * Устанавливает имя элемента.
     * @param obj Новое имя
     */
    @Override
    public void setName(String obj) { name.setValueNotify(obj); }

    /**
     * Опрашивает значение признака включения элемента.
     * @return Признак включения
     */
    @Override
    public boolean isEnabled() { return (Boolean) enabled.getValue(); }

    public boolean isEffectivelyEnabled() { return (Boolean) effectiveEnabled.getValue(); }

    /**
     * Включает или выключает элемент.
     */
    @Override
    public void setEnabled(boolean enabled) { this.enabled.setValueNotify(enabled); }

    /**
     * Возвращает наблюдаемое значение, хранящее признак включения/выключения
     * элемента в текущий момент
     * @return Свойство включения
     */
    @Override
    public ObservableValue enabledProperty() { return enabled; }

    /**
     * Опрашивает значение статуса
     */
    @Override
    public boolean isValid() { return status.getValue() != RunStatus.ERROR; }

    public boolean isBusy() { return status.getValue() == RunStatus.BUSY; }

    /**
     * Опрашивает значение "спрятывности" от пользователя
     * @return Hidden property
     */
    @Override
    public ValueWrapper hiddenProperty() { return hidden; }

    /**
     * Опрашивает значение "спрятывности" от пользователя
     * @return Признак спрятанности
     */
    @Override
    public boolean isHidden() { return (Boolean) hiddenProperty().getValue(); }

    /**
     * Устанавливает значение "спрятывности" от пользователя
     * @param isHidden Признак hidden
     */
    public void setHidden(boolean isHidden) { hidden.setValueNotify(isHidden); }

    /**
     * Возвращает наблюдаемое значение с которым связан статус элемента.
     */
    @Override
    public ObservableValue statusProperty() { return status; }

    /** statusProperty, as the export panel's run resets it. */
    public ObservableValue getStatus() { return status; }

    public ChangeSource changes() { return changes; }

    /**
     * Возвращает сообщения связанные с этим элементом, если таковые имеются.
     * @return Список сообщений (возможно пустой).
     */
    @Override
    public MessageList getMessages() { return messages; }

    /**
     * Возвращает строковое представление данного объекта, как правило имя.
     */
    @Override
    public String toString()
    {
        return getName() == null ? strings[6] : getName();
    }

    public Action createCellAction()
    {
        return new ActionButton2(this, strings[5] + getName() + "");
    }

    public Action createAction(ItemList2 items)
    {
        return new ActionBinding(this, strings[4] + getName() + "", items);
    }

    private static char[] decodeChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 91;
        }

        return chars;
    }

    private static String decodeString(char[] array)
    {
        int i = 0;
        for (int j = array.length; j > i; ++i)
        {
            char one = array[i];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 91;
                    break;
            }

            array[i] = (char) (one ^ key);
        }

        return new String(array).intern();
    }
    private static String[] strings =
    {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
}
