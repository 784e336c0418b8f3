CREATE TABLE loans (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT NOT NULL,
    loan_number TEXT NOT NULL,
    loan_name TEXT,
    loan_type TEXT,
    UNIQUE (user_id, loan_number)
);
