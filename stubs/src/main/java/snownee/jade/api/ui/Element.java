// Stand-in for snownee.jade.api.ui.Element: base tooltip element
package snownee.jade.api.ui;

public abstract class Element implements IElement {
}
