package isdd.utilities;

/**
 * Interface de marca&ccedil;&atilde;o dos c&oacute;digos de conjunto de caracteres.
 */
public interface ISDCodesCharSet {
}
