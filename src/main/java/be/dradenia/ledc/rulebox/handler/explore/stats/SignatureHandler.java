/*
 * Reads the dataset from the binder file named in the arguments and prints each attribute with the
 * name of its datatype contract, one per line, under the command name header. Parameter errors go
 * to standard error and read failures are logged at severe level.
 */
package be.dradenia.ledc.rulebox.handler.explore.stats;

import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.config.parameter.ParameterException;
import be.dradenia.ledc.core.config.parameter.ParameterTools;
import be.dradenia.ledc.core.dataset.Contract;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.rulebox.handler.DataHandler;
import be.dradenia.ledc.rulebox.io.DataLoader;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SignatureHandler extends DataHandler {

    public SignatureHandler() {
        super("header", "Shows the attributes of the dataset and their datatypes.");
    }

    @Override
    public void handle(String[] args) {
        super.handle(args);
        try {
            System.out.println("Reading data...");
            ContractedDataset data
                    = DataLoader.load(
                            ParameterTools.extractParameter(getBinderFile(), args));
            Contract contract = data.getContract();

            // Lines appear in the iteration order of the contract's attribute set.
            for (String attribute : contract.getAttributes()) {
                System.out.println(attribute + ": " + contract.getAttributeContract(attribute).name());
            }

        } catch (ParameterException ex) {
            System.err.println(ex.getMessage());
        } catch (IOException | DataReadException ex) {
            Logger.getLogger(SignatureHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
