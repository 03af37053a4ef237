/*
 * Record grouping a nick string with an int array and a String array.
 */
package talrivo.client.gui;

record Partner(String nick, int[] ile, String[] powiazanie) {
}
